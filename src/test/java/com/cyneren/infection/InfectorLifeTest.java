/*
 * Drives a NEO infector from seed to node to hive, checks what its death does to the blocks and
 * structures it owns, and checks that InfectionManager state survives a restart. FAST_GROWTH sets
 * node growth to 1 minute (1200 ticks at 20 a second) and hive growth to 2 minutes with a 10-block
 * minimum, which is what the tick counts below are sized to. neoBlocks sorts owned positions into
 * live and dead after a death. Each server is stopped at the end, and the second test restarts in
 * the same directory to read back what was saved.
 */
package com.cyneren.infection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.block.NeoBlock;
import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.entity.NeoInfector;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class InfectorLifeTest {
    /**
     * At 20 ticks a second, 1 minute is 1200 ticks and 2 minutes 2400, matching the 1220 + 1200
     * ticks the first test runs before expecting a hive.
     */
    static final String FAST_GROWTH = "[infection]\ninfectorNodeGrowthMinutes = 1\n[endgame]\nhiveGrowthMinutes = 2\nhiveMinBlocks = 10\n";

    @TempDir
    Path dir;

    /** Counts live and dead NEO blocks at the given positions: {live, dead}. */
    static int[] neoBlocks(ServerLevel level, LongArrayList positions) {
        // counts[0] is live and counts[1] is dead; a position no longer holding a NeoBlock is
        // counted in neither, so the sum can be below positions.size().
        int[] counts = new int[2];
        for (long p : positions)
            if (level.m_8055_(BlockPos.m_122022_(p)).m_60734_() instanceof NeoBlock neo) counts[neo.isDead() ? 1 : 0]++;
        return counts;
    }

    @Test
    void infectorGrowsSeedNodeHiveAndItsDeathKillsItsBlocksAndStructures() throws Exception {
        MinecraftServer server = NeoScene.start(dir, FAST_GROWTH);
        ServerLevel level = server.m_129783_();
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 0.5, 0.5);
        // Two ticks pass before the manager is asked for the record, and stage 0 is expected while
        // still a seed.
        Main.tick(server, 2);
        InfectionManager manager = InfectionManager.get(level);
        int id = infector.getInfectorId();
        assertEquals(0, manager.record(id).stage());
        // A builder's pylon and turret, claimed by this infector.
        BlockPos pylon = new BlockPos(8, 4, 0), turret = new BlockPos(-8, 4, 0);
        level.m_7731_(pylon, NeoBlocks.RELAY_PYLON.get().m_49966_(), 3);
        level.m_7731_(turret, NeoBlocks.NEO_TURRET.get().m_49966_(), 3);
        ((OwnedStructureBlockEntity) level.m_7702_(pylon)).setInfectorId(id);
        ((OwnedStructureBlockEntity) level.m_7702_(turret)).setInfectorId(id);
        manager.addRelay(id, pylon, 20, true);
        manager.addTurret(id, turret);

        // 1220 ticks is just past the 1-minute node growth time, so stage 1 is expected.
        Main.tick(server, 1220);
        assertEquals(1, infector.getStage());
        assertEquals(NeoInfector.NODE_HEALTH, infector.m_21233_());
        Main.tick(server, 1200);
        assertTrue(infector.isHive());
        // A hive carries 300 max health, raised from NODE_HEALTH at the node stage.
        assertEquals(300.0F, infector.m_21233_());
        LongArrayList owned = manager.corruptedNear(BlockPos.f_121853_, 200, 100_000);
        // More than 100 owned blocks is well over the 10-block hive minimum set in FAST_GROWTH.
        assertTrue(owned.size() > 100);
        assertTrue(level.m_8055_(pylon).m_61143_(NeoStructures.ACTIVE));

        infector.m_6074_();
        // Sixty ticks after the kill, every position collected above must hold a dead NEO block
        // and none a live one.
        Main.tick(server, 60);
        int[] counts = neoBlocks(level, owned);
        assertEquals(0, counts[0]);
        assertEquals(owned.size(), counts[1]);
        assertFalse(level.m_8055_(pylon).m_61143_(NeoStructures.ACTIVE));
        assertFalse(level.m_8055_(turret).m_61143_(NeoStructures.ACTIVE));
        assertTrue(manager.infectors().isEmpty());
        // Exactly one hive core item is expected within 16 blocks of the origin after the death.
        assertEquals(1, level.m_6443_(ItemEntity.class, new AABB(-16, 0, -16, 16, 32, 16),
                e -> e.m_32055_().m_150930_(NeoItems.HIVE_CORE.get())).size());
        Main.stopServer(server);
    }

    @Test
    void infectionStateIsSavedPerDimensionAndLoadedOnTheNextStart() throws Exception {
        MinecraftServer server = NeoScene.start(dir, FAST_GROWTH);
        NeoInfector infector = NeoScene.spawn(server.m_129783_(), NeoEntities.INFECTOR.get(), 0.5, 0.5);
        // 1300 ticks passes the 1-minute node time, so the saved record should show stage 1.
        Main.tick(server, 1300);
        int id = infector.getInfectorId();
        InfectorRecord before = InfectionManager.get(server.m_129783_()).record(id);
        int owned = before.ownedCount();
        Main.stopServer(server);

        // Restarts in the same directory, so every value checked below comes from what the stopped
        // server saved.
        server = Main.startServer(dir);
        InfectionManager manager = InfectionManager.get(server.m_129783_());
        InfectorRecord after = manager.record(id);
        assertTrue(after.alive());
        assertEquals(1, after.stage());
        assertEquals(owned, after.ownedCount());
        assertEquals(before.pos(), after.pos());
        // The block replaced at (0, 3, 0), one below the infector's spawn, is still remembered
        // after the restart.
        assertEquals(Blocks.f_50440_.m_49966_(), manager.getOriginal(new BlockPos(0, 3, 0)));
        Main.stopServer(server);
    }

    @Test
    void aNodeShortOfBlocksStaysANodeAndAVanishedInfectorIsGivenUpAfterHalfAMinute() throws Exception {
        MinecraftServer server = NeoScene.start(dir,
                "[infection]\ninfectorNodeGrowthMinutes = 1\n[endgame]\nhiveGrowthMinutes = 1\nhiveMinBlocks = 100000\n");
        ServerLevel level = server.m_129783_();
        NeoInfector infector = NeoScene.spawn(level, NeoEntities.INFECTOR.get(), 0.5, 0.5);
        Main.tick(server, 1300);
        assertEquals(1, infector.getStage());
        int id = infector.getInfectorId();
        InfectionManager manager = InfectionManager.get(level);
        LongArrayList owned = manager.corruptedNear(BlockPos.f_121853_, 200, 100_000);

        // The body goes without a death (unloaded or despawned): a short absence is not a death.
        infector.m_146870_();
        // After 400 ticks (20 seconds) without its body the infector still counts as alive; after
        // 700 (35 seconds) it does not, so it is given up somewhere in between.
        Main.tick(server, 400);
        assertTrue(manager.isInfectorAlive(id));
        Main.tick(server, 300);
        assertFalse(manager.isInfectorAlive(id));
        Main.tick(server, 40);
        // Forty ticks after being given up, every owned block listed before must be dead.
        assertEquals(owned.size(), neoBlocks(level, owned)[1]);
        Main.stopServer(server);
    }
}
