// Part of the game stand-in (stubs/): the client's start: loads the mod for the client, runs the integrated server in-process, no window.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.concurrent.locks.LockSupport;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import org.slf4j.Logger;

public class Main {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static Minecraft client;

    // Runs client and server in the working directory at 20 ticks a second; each console line is a command the
    // player types, "stop" or end of input stops.
    public static void main(String[] args) {
        Minecraft mc = startClient(Path.of("").toAbsolutePath());
        MinecraftServer server = mc.m_91092_();
        Thread console = new Thread(() -> {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            try {
                for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
                    String command = line.trim().replaceFirst("^/", "");
                    if (!command.isEmpty()) {
                        // As in a single-player world with cheats on, the player may run every command.
                        server.execute(() -> server.m_129892_().m_230957_(mc.serverPlayer.m_20203_().m_81325_(4), command));
                    }
                }
            } catch (IOException e) {
                LOGGER.error("Console read failed", e);
            }
            mc.m_91395_();
        }, "Client console handler");
        console.setDaemon(true);
        console.start();
        LOGGER.info("Joined as {}. Type a command (as the player), or \"stop\"", mc.f_91074_.m_7755_().getString());
        long next = System.nanoTime();
        while (mc.isRunning() && server.m_130010_()) {
            tick(mc, 1);
            next += 50_000_000L;
            LockSupport.parkNanos(next - System.nanoTime());
        }
        net.minecraft.server.Main.stopServer(server);
    }

    // Loads the mod for the client and runs the client's start-up once per JVM, then starts the integrated server
    // in gameDir and joins it as "Player".
    public static Minecraft startClient(Path gameDir) {
        if (client == null) {
            ModLoader.get().loadMods(Dist.CLIENT, gameDir);
            client = new Minecraft(gameDir.toFile());
            client.init();
        }
        MinecraftServer server = net.minecraft.server.Main.startServer(gameDir);
        client.join(server, net.minecraft.server.Main.join(server, "Player"));
        return client;
    }

    // Whole ticks: the server's, then the client's, then a frame.
    public static void tick(Minecraft mc, int ticks) {
        for (int i = 0; i < ticks; i++) {
            net.minecraft.server.Main.tick(mc.m_91092_(), 1);
            mc.tick();
            mc.render(1.0F);
        }
    }
}
