package com.cyneren.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.corruption.Corruption;
import java.nio.file.Path;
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
        Mob near = spawn(level, EntityType.f_20501_, 3), far = spawn(level, EntityType.f_20501_, 60);
        Mob pig = spawn(level, EntityType.f_20510_, 5);
        server.m_129892_().m_230957_(server.m_129893_(), "neo corrupt @e[type=minecraft:zombie]");
        assertTrue(Corruption.isCorrupted(near) && Corruption.isCorrupted(far));
        assertFalse(Corruption.isCorrupted(pig));
        server.m_129892_().m_230957_(server.m_129893_(), "neo cure @e[type=minecraft:zombie]");
        assertFalse(Corruption.isCorrupted(near) || Corruption.isCorrupted(far));
    }

    private static Mob spawn(ServerLevel level, EntityType<? extends Mob> type, double x) {
        Mob mob = type.m_20615_(level);
        mob.m_6027_(x, 4, 0);
        level.m_7967_(mob);
        return mob;
    }
}
