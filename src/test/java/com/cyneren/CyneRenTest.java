/*
 * Starts a real server in a temporary directory for each test and drives it through console
 * commands, ticks and a joined player. The tests check /neo command output, infection spread and
 * its survival across a restart, block breaking and placing, the phase clock and the reset on
 * stop. The server field is shared by the helpers and stopped after each test, so a test that
 * restarts mid-way reassigns it. Every console reply is appended to out in order, and assertions
 * read it by index.
 */
package com.cyneren;

import static org.junit.jupiter.api.Assertions.*;

import com.cyneren.block.NeoBlock;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.infection.ScoutSpawner;
import com.cyneren.registry.NeoEntities;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The server-side joins in CyneRen: /neo commands, the infection's clock, block events and the stop reset. */
class CyneRenTest {
    /**
     * A fresh directory per test, so config and world files from one test never reach another.
     */
    @TempDir
    Path dir;
    MinecraftServer server;
    /**
     * Collects each message sent to the console sink, in order; a test clears it when it needs one
     * command's output alone.
     */
    final List<String> out = new ArrayList<>();

    @AfterEach
    void stop() {
        // A test that fails before starting leaves server null, so stopping is skipped.
        if (server != null) Main.stopServer(server);
    }

    private void run(String command) {
        // The sink records each message's text into out, and its three boolean answers decide
        // which kinds of feedback it is sent.
        CommandSource sink = new CommandSource() {
            public void m_213846_(Component m) { out.add(m.getString()); }
            public boolean m_6999_() { return true; }
            public boolean m_7028_() { return true; }
            public boolean m_6102_() { return false; }
        };
        // Runs at permission level 4 with no entity, so commands that need a player, such as neo
        // scout, answer with their own refusal.
        server.m_129892_().m_230957_(new CommandSourceStack(sink, Vec3.f_82478_, server.m_129783_(), 4, "Server",
                Component.m_237113_("Server"), server, null), command);
    }

    // An Infector on the flat grass, ticked until its ground has turned.
    private InfectionManager infect(int ticks) {
        ServerLevel level = server.m_129783_();
        Entity infector = NeoEntities.INFECTOR.get().m_20615_(level);
        // Placed at the centre of block 0,0 at height 4, above the ground whose top the tests
        // check at y 3.
        infector.m_6034_(0.5, 4, 0.5);
        level.m_7967_(infector);
        // The caller's tick count is all the time the Infector gets to spread.
        Main.tick(server, ticks);
        return InfectionManager.get(level);
    }

    /**
     * True when the block at pos is a NeoBlock, the kind the infection turns ground into.
     */
    private static boolean neon(ServerLevel level, BlockPos pos) {
        return level.m_8055_(pos).m_60734_() instanceof NeoBlock;
    }

    @Test
    void consoleRunsTheNeoCommands() throws Exception {
        server = Main.startServer(dir);
        // With no config file the defaults are written out, including startDay = 3, which the
        // phase test relies on.
        assertTrue(Files.readString(dir.resolve("config/cyneren-common.toml")).contains("startDay = 3"));
        run("neo status");
        // A fresh world reports phase 0, day 0, no blocks, then one line per allowed dimension, by
        // default only the overworld.
        assertEquals(List.of("NEO phase 0 (Dormant)", "Day 0 | live infected blocks: 0 | spread speed x1.0",
                "  minecraft:overworld: 0 alive Infectors, 0 dying, 0 live blocks"), out);
        run("neo phase 2");
        // Drops the phase command's own reply, so index 0 is the status header.
        out.clear();
        run("neo status");
        assertEquals("NEO phase 2 (Spread)", out.get(0));
        run("neo speed 5");
        assertEquals(5.0, PhaseTracker.speedMultiplier());
        run("neo scout");
        // The console has no player, so the scout command's refusal is the last line.
        assertEquals("Run this as a player.", out.get(out.size() - 1));
    }

    @Test
    void configFromTheFileDecidesTheAllowedLevels() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // With only the nether allowed, status prints its two header lines and no overworld line:
        // 2 lines instead of the default 3.
        Files.writeString(dir.resolve("config/cyneren-common.toml"),
                "[infection]\ndimensionWhitelist = [\"minecraft:the_nether\"]\n");
        server = Main.startServer(dir);
        run("neo status");
        assertEquals(2, out.size(), out.toString());
    }

    @Test
    void infectorTurnsTheGroundAndTheStateOutlivesARestart() {
        server = Main.startServer(dir);
        InfectionManager manager = infect(400);
        int live = manager.liveCount();
        // After 400 ticks the Infector must have turned more than 5 blocks.
        assertTrue(live > 5, "live blocks: " + live);
        assertTrue(neon(server.m_129783_(), new BlockPos(0, 3, 0)));
        Main.stopServer(server);
        // Same directory, so the new server loads the saved world and the infection state with it.
        server = Main.startServer(dir);
        assertEquals(live, InfectionManager.get(server.m_129783_()).liveCount());
        assertTrue(neon(server.m_129783_(), new BlockPos(0, 3, 0)));
    }

    @Test
    void brokenInfectedBlockStopsCountingDropsItsLootAndPlayerBuildsAreKept() {
        server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        InfectionManager manager = infect(400);
        BlockPos infected = new BlockPos(0, 3, 0);
        // ownerOf is non-negative for a tracked block and -1 once it is no longer tracked.
        assertTrue(manager.ownerOf(infected) >= 0);
        ServerPlayer player = Main.join(server, "Alex");
        Item turf = level.m_8055_(infected).m_60734_().m_5456_();
        // The player's break must succeed; one tick is then allowed before the owner and the drop
        // are checked.
        assertTrue(player.f_8941_.m_9280_(infected));
        Main.tick(server, 1);
        assertEquals(-1, manager.ownerOf(infected));
        // The block's shipped loot table drops its own item.
        assertEquals(List.of(turf), level.m_6443_(ItemEntity.class, new AABB(infected).m_82400_(2), e -> true)
                .stream().map(e -> e.m_32055_().m_41720_()).toList());

        BlockPos placed = new BlockPos(5, 4, 5);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42329_));
        // The click hits the top face of the block below placed, so the new block lands at placed.
        player.f_8941_.m_7179_(player, level, player.m_21205_(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(placed.m_7495_()), Direction.UP, placed.m_7495_(), false));
        assertTrue(manager.isPlayerPlaced(placed));
    }

    @Test
    void phaseRisesOnTheStartDayAndAScoutLandsAtNight() {
        server = Main.startServer(dir);
        ServerLevel level = server.m_129783_();
        // Night on the default start day: 3 × 24000 + 14000 = 86000 ticks.
        level.m_8615_(3 * 24000L + 14000L);
        Main.join(server, "Alex");
        // 600 ticks with a player present give the phase clock and the scout spawner time to act.
        Main.tick(server, 600);
        assertEquals(1, PhaseTracker.phase());
        assertEquals(1, ScoutSpawner.countScouts(level));
    }

    @Test
    void stopClearsThePinnedPhaseTheSpeedAndTheJammers() {
        server = Main.startServer(dir);
        run("neo phase 3");
        run("neo speed 5");
        // A jammer at the origin is switched on so the restart can show it was forgotten.
        Jammers.setActive(server.m_129783_(), BlockPos.f_121853_, true);
        Main.stopServer(server);
        // The pinned phase and speed are static, so they are checked right after the stop, before
        // any new start.
        assertFalse(PhaseTracker.isForced());
        assertEquals(1.0, PhaseTracker.speedMultiplier());
        server = Main.startServer(dir);
        // A new server on the same directory must not see the jammer that was active before the
        // stop.
        assertFalse(Jammers.isJammed(server.m_129783_(), BlockPos.f_121853_));
    }
}
