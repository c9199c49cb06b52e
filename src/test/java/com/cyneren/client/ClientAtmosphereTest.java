package com.cyneren.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.registry.NeoBlocks;
import java.nio.file.Path;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientAtmosphereTest {
    @TempDir
    Path dir;

    @Test
    void fogDensityEasesTowardTheInfectionAroundThePlayer() {
        Minecraft mc = Main.startClient(dir);
        Main.tick(mc, 40);
        // With no infection around the player, the density stays at zero.
        assertEquals(0F, ClientAtmosphere.density());
        ServerLevel level = mc.m_91092_().m_129783_();
        // The server samples 40 random cells up to 10 across, 4 down and 2 up from the feet. Live turf fills all
        // but the player's own two, so every sample is past the 35% that reads full density, and it only rises.
        for (int x = -10; x <= 10; x++)
            for (int z = -10; z <= 10; z++)
                for (int y = 0; y <= 6; y++)
                    if (x != 0 || z != 0 || (y != 4 && y != 5))
                        level.m_7731_(new BlockPos(x, y, z), NeoBlocks.NEON_TURF.live().get().m_49966_(), 2);
        // After the turf is placed, the density has to rise over two readings rather than jump in
        // one.
        Main.tick(mc, 20);
        float first = ClientAtmosphere.density();
        Main.tick(mc, 20);
        assertTrue(first > 0F && ClientAtmosphere.density() > first, first + " then " + ClientAtmosphere.density());
    }
}
