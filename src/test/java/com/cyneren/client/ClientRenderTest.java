/*
 * Checks that the client can draw every entity type in the cyneren namespace, along with the
 * turret, containment cell and charging dock block entities. Entities are spawned on the
 * integrated server, and two client ticks carry them over. Each client copy is looked up by id and
 * asked for its renderer. The cell and dock are loaded with contents first, so they are drawn with
 * something inside.
 */
package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.cyneren.block.ChargingDockBlock;
import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientRenderTest {
    @TempDir
    Path dir;

    @Test
    void everyModEntityAndBlockEntityIsDrawn() {
        Minecraft mc = Main.startClient(dir);
        ServerLevel level = mc.m_91092_().m_129783_();
        List<Entity> spawned = new ArrayList<>();
        for (EntityType<?> type : ForgeRegistries.ENTITY_TYPES) {
            // Only types whose registry key has the namespace cyneren are spawned.
            if (!ForgeRegistries.ENTITY_TYPES.getKey(type).m_135827_().equals("cyneren")) continue;
            Entity e = type.m_20615_(level);
            // Each entity goes 3 blocks further along x than the one before, starting at x -30, so
            // the 22 types span x -30 to 33 at y 12 without overlapping.
            e.m_6034_(3 * spawned.size() - 30, 12, 8);
            level.m_7967_(e);
            spawned.add(e);
        }
        // This pins the number of mod entity types, so adding or removing one means changing the
        // 22.
        assertEquals(22, spawned.size());
        BlockPos turret = new BlockPos(-3, 4, -3), cell = new BlockPos(-1, 4, -3), dock = new BlockPos(1, 4, -3);
        level.m_7731_(turret, NeoBlocks.NEO_TURRET.get().m_49966_(), 3);
        level.m_7731_(cell, NeoBlocks.CONTAINMENT_CELL.get().m_49966_(), 3);
        level.m_7731_(dock, NeoBlocks.CHARGING_DOCK.get().m_49966_(), 3);
        // A mite is saved into the Captured tag with Cells set to 1 and loaded into the cell's
        // block entity, which gives the cell an occupant to draw. The dock gets a Laser Pistol.
        CompoundTag tag = new CompoundTag(), mite = new CompoundTag();
        NeoEntities.MITE.get().m_20615_(level).m_20223_(mite);
        tag.m_128365_("Captured", mite);
        tag.m_128405_("Cells", 1);
        ((ContainmentCellBlock.CellEntity) level.m_7702_(cell)).m_142466_(tag);
        ((ChargingDockBlock.DockBlockEntity) level.m_7702_(dock)).setItem(new ItemStack(NeoItems.LASER_PISTOL.get()));
        // Each tick ends with a frame that draws every entity and block entity in view.
        Main.tick(mc, 2);
        for (Entity e : spawned) {
            // The client copy is found by the server entity's id. A null means it never reached
            // the client, and the type's name labels the failure.
            Entity copy = mc.f_91073_.m_6815_(e.m_19879_());
            assertNotNull(copy, e.m_6095_().toString());
            assertNotNull(mc.m_91290_().m_114382_(copy), e.m_6095_().toString());
        }
        for (BlockPos pos : List.of(turret, cell, dock)) assertNotNull(mc.m_167982_().m_112265_(level.m_7702_(pos)));
    }
}
