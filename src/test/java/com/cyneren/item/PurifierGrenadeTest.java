/*
 * Starts a dedicated server in a temporary folder, infects the blocks around one ground position,
 * and places a corrupted zombie one block up and one block further along z from that position. A
 * joined player then uses a stack of two purifier grenades. After twenty ticks the test expects
 * the landing spot to have turned into Blocks.f_50440_, the zombie to no longer be corrupted, and
 * exactly one grenade to be gone from the stack.
 */
package com.cyneren.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.cyneren.corruption.Corruption;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PurifierGrenadeTest {
    @TempDir
    Path dir;

    @Test
    void thrownGrenadePurifiesWhereItLands() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos ground = new BlockPos(0, 3, 12);
        InfectionManager.get(level).infectFromBlast(ground, 3, 0);
        // This check that infection changed the block is what lets the final assertSame credit the
        // grenade, rather than the starting terrain, with producing Blocks.f_50440_.
        assertNotSame(Blocks.f_50440_, level.m_8055_(ground).m_60734_());
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        zombie.m_6027_(0.5, 4, 13.5);
        level.m_7967_(zombie);
        Corruption.corrupt(zombie);
        ItemStack grenades = new ItemStack(NeoItems.PURIFIER_GRENADE.get(), 2);
        player.m_21008_(InteractionHand.MAIN_HAND, grenades);
        // No aim is set before the use, so the grenade coming down near ground relies on where
        // Main.join places the player and which way it faces.
        player.f_8941_.m_6261_(player, level, grenades, InteractionHand.MAIN_HAND);
        // The stack was built with a count of 2 and must report 1 here, so one use throws exactly
        // one grenade.
        assertEquals(1, grenades.m_41613_());
        // Twenty ticks give the thrown grenade time to fly and land; checking any sooner could run
        // before the impact.
        Main.tick(server, 20);
        assertSame(Blocks.f_50440_, level.m_8055_(ground).m_60734_());
        assertFalse(Corruption.isCorrupted(zombie));
    }
}
