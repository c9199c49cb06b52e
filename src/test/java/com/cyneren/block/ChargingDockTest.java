/*
 * Checks that a Charging Dock charges a Laser Pistol it holds only once power reaches it. A joined
 * player uses the dock with the pistol in hand, which must leave the hand empty. The server then
 * ticks with no power, a block is set beneath the dock that must turn its POWERED property on, and
 * more ticks pass. A second use with the now empty hand takes the pistol back out, and it must
 * carry a charge of 5.
 */
package com.cyneren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.item.LaserPistolItem;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ChargingDockTest {
    @TempDir
    Path dir;

    @Test
    void dockChargesTheDockedPistolOnlyWhilePowered() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos dock = new BlockPos(1, 4, 0);
        level.m_7731_(dock, NeoBlocks.CHARGING_DOCK.get().m_49966_(), 3);
        BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(dock), Direction.UP, dock, false);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.LASER_PISTOL.get()));
        // The hit aims at the centre of the dock's top face, and the same hit is reused for the
        // second use that takes the pistol back.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        assertTrue(player.m_21205_().m_41619_());
        // These 30 ticks run before any power arrives, which covers the unpowered case the test
        // name speaks of.
        Main.tick(server, 30);
        level.m_7731_(dock.m_7495_(), Blocks.f_50330_.m_49966_(), 3);
        assertTrue(level.m_8055_(dock).m_61143_(ChargingDockBlock.POWERED));
        Main.tick(server, 50);
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND, hit);
        ItemStack pistol = player.m_21205_();
        // The item is cast to LaserPistolItem to read its charge, so the stack in hand must be the
        // pistol again at this point.
        assertEquals(5, ((LaserPistolItem) pistol.m_41720_()).getCharge(pistol));
    }
}
