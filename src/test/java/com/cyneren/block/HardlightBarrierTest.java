/*
 * Checks that a Hardlight Barrier removes itself after its default 30 seconds. At 20 ticks a
 * second that is 600 ticks, so after 599 ticks the block must still be the barrier, and after 21
 * more, 620 in all, the spot must be empty.
 */
package com.cyneren.block;

import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoBlocks;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HardlightBarrierTest {
    @TempDir
    Path dir;

    @Test
    void barrierIsGoneAfterItsConfiguredSeconds() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        BlockPos pos = new BlockPos(2, 4, 2);
        level.m_7731_(pos, NeoBlocks.HARDLIGHT_BARRIER.get().m_49966_(), 3);
        Main.tick(server, 30 * 20 - 1);
        assertSame(NeoBlocks.HARDLIGHT_BARRIER.get(), level.m_8055_(pos).m_60734_());
        Main.tick(server, 21);
        assertTrue(level.m_8055_(pos).m_60795_());
    }
}
