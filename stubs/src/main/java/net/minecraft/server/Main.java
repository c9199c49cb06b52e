// Part of the game stand-in (stubs/): the dedicated server's start: loads the mod, runs the server with a console.
package net.minecraft.server;

import com.mojang.authlib.GameProfile;
import com.mojang.logging.LogUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.locks.LockSupport;
import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.FixedBiomeSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.ModLoader;
import org.slf4j.Logger;

public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();

    // Runs in the working directory at 20 ticks a second; each console line is a command, "stop" or end of input stops.
    public static void main(String[] args) {
        // args is ignored here, and the world is always under the working directory, while the
        // game's dedicated server parses options such as --world and --nogui.
        MinecraftServer server = startServer(Path.of("").toAbsolutePath());
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim();
                    if (!command.isEmpty()) server.execute(() -> server.m_129892_().m_230957_(server.m_129893_(), command));
                }
            } catch (IOException e) {
                LOGGER.error("Console read failed", e);
            }
            server.execute(() -> server.m_7570_(false));
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        LOGGER.info("Done! Type a command without the slash, or \"stop\"");
        long next = System.nanoTime();
        while (server.m_130010_()) {
            tick(server, 1);
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        stopServer(server);
    }

    // Loads the mod once per JVM (configs on every start), builds the flat overworld and the data, fires the start events.
    public static MinecraftServer startServer(Path gameDir) {
        // The client's start may have loaded the mod already, for the client's dist.
        if (ModLoader.get().getMods().isEmpty()) {
            ModLoader.get().loadMods(Dist.DEDICATED_SERVER, gameDir);
        } else {
            ModLoader.get().loadConfigs(Dist.DEDICATED_SERVER, gameDir);
        }
        MinecraftServer server = new MinecraftServer();
        FlatLevelSource flat = new FlatLevelSource(new FixedBiomeSource(Holder.m_205709_(new Biome())),
                List.of(Blocks.f_50752_.m_49966_(), Blocks.f_50493_.m_49966_(), Blocks.f_50493_.m_49966_(),
                        Blocks.f_50440_.m_49966_()));
        server.addLevel(new ServerLevel(server, Level.f_46428_, flat, 0L, new GameRules(),
                gameDir.resolve("world").resolve("data").toFile()));
        ServerResources.load(server);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().m_82094_()));
        for (ServerLevel level : server.m_129785_()) {
            level.loadBlocks();
            level.loadEntities();
        }
        MinecraftForge.EVENT_BUS.post(new ServerStartedEvent(server));
        return server;
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
        }
    }

    public static ServerPlayer join(MinecraftServer server, String name) {
        ServerLevel overworld = server.m_129783_();
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, overworld, new GameProfile(id, name));
        player.m_7678_(0.5, 4.0, 0.5, 0.0F, 0.0F);
        server.m_6846_().m_11314_().add(player);
        overworld.m_8834_(player);
        return player;
    }

    public static void stopServer(MinecraftServer server) {
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
        for (ServerLevel level : server.m_129785_()) {
            level.saveBlocks();
            level.saveEntities();
            level.m_8895_().m_78151_();
        }
        server.m_7570_(false);
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
    }
}
