/*
 * Exercises the signal jammer as a charged device block in a running server. One test charges it
 * with a single energy cell and spawns an infector about 20 blocks off. It then speeds the spread
 * with the neo speed command and counts NeoBlock ground inside and outside a 16-block radius of
 * the jammer. The other test feeds a stack of six cells one by one and checks that charging stops
 * at a cap, leaving the surplus in the stack and the block state POWERED.
 */
package com.cyneren.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.block.NeoBlock;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SignalJammerTest {
    @TempDir
    Path dir;

    @Test
    void chargedJammerKeepsItsRadiusClean() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        // The jammer at (-20, 4, 0) and the infector at (0.5, 4, 0.5) are about 20.5 blocks apart,
        // so the infector starts outside the protected radius and the spread has to try to cross
        // it.
        BlockPos jammer = new BlockPos(-20, 4, 0);
        level.m_7731_(jammer, NeoBlocks.SIGNAL_JAMMER.get().m_49966_(), 3);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.ENERGY_CELL.get()));
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(jammer), Direction.UP, jammer, false));
        // Asserted before the infector spawns, so a failure here points at charging rather than at
        // the radius check below.
        assertTrue(player.m_21205_().m_41619_());
        Entity infector = NeoEntities.INFECTOR.get().m_20615_(level);
        infector.m_6027_(0.5, 4, 0.5);
        level.m_7967_(infector);
        // The command speeds the spread so that 600 ticks produce enough NeoBlock ground for the
        // beyond count to pass.
        server.m_129892_().m_230957_(server.m_129893_(), "neo speed 40");
        Main.tick(server, 600);
        int inside = 0, beyond = 0;
        for (int x = -40; x <= 32; x++)
            for (int z = -32; z <= 32; z++) {
                BlockPos p = new BlockPos(x, 3, z);
                if (!(level.m_8055_(p).m_60734_() instanceof NeoBlock)) continue;
                // The bound 16 * 16 = 256 pairs with a squared distance, so this is a 16-block
                // radius around the jammer.
                if (p.m_123331_(jammer) <= 16 * 16) inside++;
                else beyond++;
            }
        assertEquals(0, inside);
        // More than 20 NeoBlocks outside the radius prove the spread really ran, so zero inside is
        // not just an idle infector.
        assertTrue(beyond > 20);
        Main.stopServer(server);
    }

    @Test
    void aFullJammerRefusesTheCellAndKeepsIt() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        ServerPlayer player = Main.join(server, "Dev");
        BlockPos pos = new BlockPos(2, 4, 0);
        level.m_7731_(pos, NeoBlocks.SIGNAL_JAMMER.get().m_49966_(), 3);
        ItemStack cells = new ItemStack(NeoItems.ENERGY_CELL.get(), 6);
        player.m_21008_(InteractionHand.MAIN_HAND, cells);
        // The same stack object is passed on every use, so its count shows what the jammer took: 6
        // given and 2 left means four accepted and two refused.
        for (int i = 0; i < 6; i++)
            player.f_8941_.m_7179_(player, level, cells, InteractionHand.MAIN_HAND,
                    new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        // The default cap is four cells of five minutes each.
        assertEquals(2, cells.m_41613_());
        // 4 × 5 × 1200 = 24000, four cells of five minutes at 1200 ticks a minute. The value is
        // read through the ChargedDeviceBlockEntity cast.
        assertEquals(4 * 5 * 1200, ((ChargedDeviceBlockEntity) level.m_7702_(pos)).charge());
        assertTrue(level.m_8055_(pos).m_61143_(NeoDeviceBlock.POWERED));
        Main.stopServer(server);
    }
}
