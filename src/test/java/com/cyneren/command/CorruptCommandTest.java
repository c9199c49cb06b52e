/*
 * Runs the neo corrupt and neo cure commands through the server's command dispatcher, with the
 * server's own command source. The first test checks that an entity selector picks its targets by
 * type, whatever their distance. The second lets a corrupted creeper beside a player go off and
 * checks that the ground under it becomes live Neon Turf.
 */
package com.cyneren.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.corruption.Corruption;
import com.cyneren.registry.NeoBlocks;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CorruptCommandTest {
    @TempDir
    Path dir;

    @Test
    void corruptsAndCuresTheSelectedZombies() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // The zombies stand at x 3 and x 60 and the pig at x 5. Both zombies must be hit and the
        // pig never, which shows the type selector decides and not nearness.
        Mob near = spawn(level, EntityType.f_20501_, 3), far = spawn(level, EntityType.f_20501_, 60);
        Mob pig = spawn(level, EntityType.f_20510_, 5);
        server.m_129892_().m_230957_(server.m_129893_(), "neo corrupt @e[type=minecraft:zombie]");
        assertTrue(Corruption.isCorrupted(near) && Corruption.isCorrupted(far));
        assertFalse(Corruption.isCorrupted(pig));
        server.m_129892_().m_230957_(server.m_129893_(), "neo cure @e[type=minecraft:zombie]");
        assertFalse(Corruption.isCorrupted(near) || Corruption.isCorrupted(far));
    }

    @Test
    void aCorruptedCreeperBesideAPlayerBlowsUpAndInfectsTheGroundInsteadOfBreakingIt() {
        MinecraftServer server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        Main.join(server, "Dev");
        Mob creeper = spawn(level, EntityType.f_20558_, 2.5);
        server.m_129892_().m_230957_(server.m_129893_(), "neo corrupt @e[type=minecraft:creeper]");
        // Ticks one at a time for at most 200 ticks and stops as soon as the creeper is no longer
        // alive, so the test ends even if it never goes off.
        for (int i = 0; i < 200 && creeper.m_6084_(); i++) Main.tick(server, 1);
        assertTrue(creeper.m_213877_(), "it went off by itself");
        // The block at (2, 3, 0) lies just below where the creeper stood, at x 2.5.
        assertSame(NeoBlocks.NEON_TURF.live().get(), level.m_8055_(new BlockPos(2, 3, 0)).m_60734_());
    }

    /**
     * Every mob is spawned at z 0, so only x sets where it stands.
     */
    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type, double x) {
        return NeoScene.spawn(level, type, x, 0);
    }
}
