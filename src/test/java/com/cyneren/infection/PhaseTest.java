/*
 * Checks how PhaseTracker's phase moves with the world day and the count of live NEO blocks, and
 * what that phase unlocks: scouts, then army mobs, then a juggernaut. Each test writes its own
 * config, spawns at most one infector and advances the server by fixed ticks or through tickUntil.
 * PhaseTracker is read through static methods with no server argument, so each server is stopped
 * before the next one starts.
 */
package com.cyneren.infection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.entity.NeoArmyMob;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.entity.NeoScout;
import com.cyneren.registry.NeoEntities;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PhaseTest {
    /**
     * 24000 ticks make a day, so 14000 ticks into day 1 is a night time of 38000.
     */
    static final long NIGHT_OF_DAY_1 = 24000 + 14000;

    @TempDir
    Path dir;

    static <T extends Entity> List<T> all(ServerLevel level, Class<T> type) {
        // Covers 200 blocks each way from the origin and heights -64 to 300, keeping only entities
        // that pass the predicate.
        return level.m_6443_(type, new AABB(-200, -64, -200, 200, 300, 200), e -> e.m_6084_());
    }

    static boolean tickUntil(MinecraftServer server, int maxTicks, BooleanSupplier done) {
        // Checks before each 20-tick step and stops once done holds; with maxTicks 220 it runs at
        // most 11 steps, 220 ticks.
        for (int t = 0; t < maxTicks && !done.getAsBoolean(); t += 20) Main.tick(server, 20);
        // Checked once more after the loop, so a condition first met on the last step still
        // counts.
        return done.getAsBoolean();
    }

    @Test
    void phasesRiseWithDaysAndBlocksAndBringScoutsThenArmiesThenAJuggernaut() throws Exception {
        MinecraftServer server = NeoScene.start(dir, """
                [infection]
                startDay = 1
                [phases]
                phase2Blocks = 400
                phase3Blocks = 700
                phase4Blocks = 900
                [mobs.scout]
                scoutSpawnCheckSeconds = 1
                # Scouts land but never deploy: a second Infector would field its own army and add its blocks.
                minInfectorSpacing = 10000
                [army]
                spawnIntervalSeconds = 1
                spawnChanceNight = 1.0
                """);
        ServerLevel level = server.m_129783_();
        Main.join(server, "Dev");
        // The infector sits 40 blocks east, well inside the 200-block box that all() searches.
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 40.5, 0.5);
        NeoScene.run(server, "neo speed 10");
        Main.tick(server, 200);
        // More than 100 live blocks, yet phase 0, because day 0 comes before startDay = 1.
        assertTrue(PhaseTracker.totalLive() > 100);
        assertEquals(0, PhaseTracker.phase());
        assertTrue(all(level, NeoScout.class).isEmpty());

        // Jumping to night on day 1 reaches startDay, which should allow phase 1 and the first
        // scouts.
        level.m_8615_(NIGHT_OF_DAY_1);
        Main.tick(server, 100);
        assertEquals(1, PhaseTracker.phase());
        assertFalse(all(level, NeoScout.class).isEmpty());
        assertTrue(all(level, NeoArmyMob.class).isEmpty());

        assertTrue(tickUntil(server, 2000, () -> !all(level, NeoArmyMob.class).isEmpty()));
        assertTrue(PhaseTracker.phase() >= 2);
        // Every army mob must belong to the one infector; the minInfectorSpacing setting keeps
        // scouts from adding a second.
        assertTrue(all(level, NeoArmyMob.class).stream().allMatch(m -> m.homeInfectorId() == infector.getInfectorId()));
        assertTrue(tickUntil(server, 3000, () -> {
            // Asserted on every poll: while the phase is below 4, no juggernaut may exist, so an
            // early one fails at once.
            assertTrue(PhaseTracker.phase() == 4 || all(level, NeoJuggernaut.class).isEmpty());
            return PhaseTracker.phase() == 4;
        }));
        // Within 220 ticks of phase 4, exactly one juggernaut must exist.
        assertTrue(tickUntil(server, 220, () -> all(level, NeoJuggernaut.class).size() == 1));
        Main.stopServer(server);
    }

    @Test
    void theReachedPhaseIsKeptUnlessPhasesMayRegressAndAPinnedPhaseWins() throws Exception {
        // With phase2Blocks at 30 and no regression, a small patch is enough to reach phase 2 and
        // keep it.
        String sticky = "[infection]\nstartDay = 0\n[phases]\nphase2Blocks = 30\nphasesCanRegress = false\n";
        MinecraftServer server = NeoScene.start(dir, sticky);
        NeoInfector infector = NeoScene.spawn(server.m_129783_(), NeoEntities.INFECTOR.get(), 0.5, 0.5);
        assertTrue(tickUntil(server, 2000, () -> PhaseTracker.phase() == 2));
        infector.m_6074_();
        // After the kill, the phase must stay at 2 even once no live NEO blocks remain.
        assertTrue(tickUntil(server, 400, () -> PhaseTracker.totalLive() == 0));
        assertEquals(2, PhaseTracker.phase());
        NeoScene.run(server, "neo phase 4");
        assertEquals(4, PhaseTracker.phase());
        // auto drops the pinned 4 and returns to the kept phase 2, not one recomputed from zero
        // blocks.
        NeoScene.run(server, "neo phase auto");
        assertEquals(2, PhaseTracker.phase());
        Main.stopServer(server);

        // Restarted without new config text; the kept phase 2 must come back after one tick.
        server = Main.startServer(dir);
        Main.tick(server, 1);
        assertEquals(2, PhaseTracker.phase());
        Main.stopServer(server);

        // The word false appears only once in sticky, so this just turns regression on; with no
        // live blocks on day 0 the phase falls back to 1.
        server = NeoScene.start(dir, sticky.replace("false", "true"));
        Main.tick(server, 1);
        assertEquals(1, PhaseTracker.phase());
        Main.stopServer(server);
    }

    @Test
    void scoutsDropOnlyAtNightOffPeacefulUpToTheCap() throws Exception {
        MinecraftServer server = NeoScene.start(dir, """
                [infection]
                startDay = 0
                [mobs.scout]
                scoutSpawnCheckSeconds = 1
                scoutSpawnChance = 1.0
                maxActiveScouts = 2
                """);
        ServerLevel level = server.m_129783_();
        Main.join(server, "Dev");
        // In daytime, 200 ticks of 1-second checks at chance 1.0 must still drop no scout.
        Main.tick(server, 200);
        assertEquals(1, PhaseTracker.phase());
        assertTrue(all(level, NeoScout.class).isEmpty());
        level.m_8615_(NIGHT_OF_DAY_1);
        server.m_129827_(Difficulty.PEACEFUL, true);
        Main.tick(server, 200);
        assertTrue(all(level, NeoScout.class).isEmpty());
        server.m_129827_(Difficulty.NORMAL, true);
        Main.tick(server, 200);
        // Exactly 2 after ten checks at chance 1.0 shows maxActiveScouts caps the count.
        assertEquals(2, all(level, NeoScout.class).size());
        Main.stopServer(server);
    }

    @Test
    void theArmyFieldsOnlyUnitsItsPhaseUnlocksUpToItsCap() throws Exception {
        MinecraftServer server = NeoScene.start(dir, """
                [army]
                spawnIntervalSeconds = 1
                spawnChanceDay = 1.0
                maxNeoMobsPerInfector = 6
                """);
        ServerLevel level = server.m_129783_();
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 0.5, 0.5);
        // Pins phase 2 so only phase-2 units can be fielded, whatever the block count.
        NeoScene.run(server, "neo phase 2");
        Main.tick(server, 1);
        // Live ground under every landing spot (3 to 25.6 blocks out), so no spawn misses a young patch.
        InfectionManager.get(level).infectFromBlast(new BlockPos(0, 3, 0), 27, 0, infector.getInfectorId());
        // Sixty steps of 20 ticks, about 1200 ticks, giving the 1-second, chance-1.0 spawns far
        // more tries than the cap of 6 needs.
        for (int t = 1; t < 1200; t += 20) {
            Main.tick(server, 20);
            // Held where they land: a drone patrolling past the cap's reach (48) would let more land.
            all(level, NeoArmyMob.class).forEach(m -> m.m_21557_(true));
        }
        List<NeoArmyMob> army = all(level, NeoArmyMob.class);
        // The cap is checked before a group of up to two lands.
        assertTrue(army.size() == 6 || army.size() == 7, army.toString());
        // The units expected to be unlocked at phase 2; any other type in the army fails the
        // check.
        Set<EntityType<?>> phase2 = Set.of(NeoEntities.KNIGHT.get(), NeoEntities.BOOMER.get(),
                NeoEntities.BUILDER.get(), NeoEntities.DRONE.get());
        assertTrue(army.stream().allMatch(m -> phase2.contains(m.m_6095_())), army.toString());
        Main.stopServer(server);
    }
}
