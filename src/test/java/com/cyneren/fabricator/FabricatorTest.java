/*
 * Checks on one server that right-clicking the fabricator opens a FabricatorMenu. A nine-slot
 * layout with no match among the crafting recipes checked here still yields the laser pistol in
 * that menu, and taking it empties the grid into the player's inventory. Walking away then closes
 * the menu and sends leftover grid items back to the player.
 */
package com.cyneren.fabricator;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricatorTest {
    @TempDir
    Path dir;

    @Test
    void fabricatorMakesTheLaserPistolThatACraftingTableCannot() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos pos = new BlockPos(0, 4, 2);
        level.m_7731_(pos, NeoBlocks.FABRICATOR.get().m_49966_(), 3);
        // Clicks the north face of the fabricator at (0, 4, 2), the side facing the player at the
        // origin.
        player.f_8941_.m_7179_(player, level, ItemStack.f_41583_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.NORTH, pos, false));
        // The cast only succeeds if the click opened this mod's menu; anything else fails the test
        // here with a ClassCastException.
        FabricatorMenu menu = (FabricatorMenu) player.f_36096_;
        CraftingContainer grid = menu.getCraftSlots();
        assertTrue(menu.getResultPreview().m_41619_());
        Item alloy = NeoItems.NEO_ALLOY_INGOT.get();
        // Filled slot by slot in index order 0 to 8: two alloy ingots, emitter, shard, cell, an
        // empty slot, alloy, and two empty slots.
        Item[] layout = {alloy, alloy, NeoItems.LASER_EMITTER.get(), NeoItems.NEON_SHARD.get(),
                NeoItems.ENERGY_CELL.get(), null, alloy, null, null};
        for (int i = 0; i < 9; i++) grid.m_6836_(i, new ItemStack(layout[i]));
        assertTrue(menu.getResultPreview().m_150930_(NeoItems.LASER_PISTOL.get()));
        // The same grid matched against this recipe type finds nothing, which is what sets the
        // fabricator apart from a crafting table.
        assertTrue(level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level).isEmpty());
        // Taking from slot 0 must use up every input, leaving the grid empty and the pistol
        // somewhere in the player's main inventory.
        menu.m_7648_(player, 0);
        assertTrue(grid.m_7983_());
        assertTrue(player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(NeoItems.LASER_PISTOL.get())));
        // Walking away closes the menu, and what lay in the grid goes back to the player.
        grid.m_6836_(4, new ItemStack(alloy));
        // The fabricator is at z = 2, so the player ends up 18 blocks away; one tick is enough for
        // the menu to close.
        player.m_6027_(0.5, 4, 20);
        Main.tick(server, 1);
        assertNull(player.f_36096_);
        assertTrue(grid.m_7983_() && player.m_150109_().f_35974_.stream().anyMatch(s -> s.m_150930_(alloy)));
    }
}
