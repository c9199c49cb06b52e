/*
 * Checks that editing cyneren-common.toml changes behaviour at the next server start. A first
 * start and stop writes the file with barrierSeconds = 30. The value is rewritten to 2 and the
 * server started again. A barrier must then be gone after 2 × 20 = 40 ticks plus 20 ticks of
 * slack, 60 in all.
 */
package com.cyneren.config;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoBlocks;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NeoConfigTest {
    @TempDir
    Path dir;

    @Test
    void anEditedValueTakesEffectAtTheNextStart() throws Exception {
        Main.stopServer(Main.startServer(dir));
        Path file = dir.resolve("config/cyneren-common.toml");
        String toml = Files.readString(file);
        assertTrue(toml.contains("barrierSeconds = 30"));
        Files.writeString(file, toml.replace("barrierSeconds = 30", "barrierSeconds = 2"));
        MinecraftServer server = Main.startServer(dir);
        BlockPos pos = new BlockPos(0, 4, 0);
        server.m_129783_().m_7731_(pos, NeoBlocks.HARDLIGHT_BARRIER.get().m_49966_(), 3);
        Main.tick(server, 2 * 20 + 20);
        assertTrue(server.m_129783_().m_8055_(pos).m_60795_());
    }
}
