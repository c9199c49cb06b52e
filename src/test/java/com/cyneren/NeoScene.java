/*
 * Builds test scenes: it writes a config text and starts a server on it, sets an entity on the
 * flat ground and runs a console command as the server's own source.
 */
package com.cyneren;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/** Test scenes: a server started on a config text, entities set on the flat ground, console commands. */
public final class NeoScene {
    private NeoScene() {}

    public static MinecraftServer start(Path dir, String toml) throws IOException {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/cyneren-common.toml"), toml);
        return Main.startServer(dir);
    }

    public static <T extends Entity> T spawn(ServerLevel level, EntityType<T> type, double x, double z) {
        T entity = type.m_20615_(level);
        // Height 4 sits just above the flat ground, as in the infector helper of CyneRenTest.
        entity.m_6027_(x, 4, z);
        level.m_7967_(entity);
        return entity;
    }

    public static void run(MinecraftServer server, String command) {
        server.m_129892_().m_230957_(server.m_129893_(), command);
    }
}
