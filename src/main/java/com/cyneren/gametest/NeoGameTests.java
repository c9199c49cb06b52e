package com.cyneren.gametest;

import com.mojang.logging.LogUtils;
import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoScout;
import com.cyneren.faction.FightCorruptionTargetGoal;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectionMap;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.infection.SpreadFactors;
import com.cyneren.item.LaserPistolItem;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestAssertException;
import net.minecraft.gametest.framework.GameTestBatch;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestServer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.AvoidEntityGoal;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.vehicle.AbstractMinecart;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Automated game tests for the NEO infection. Every test runs on the shared "arena" structure:
 * a flat field whose ground sits at y=3 with air above it.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class NeoGameTests {

    /** The shared test structure. */
    static final String ARENA = "arena";

    /**
     * Prepares a test: normal difficulty, all NEO entities and the mobs, items, projectiles,
     * vehicles, armor stands and primed TNT around the arena removed, noon, a reset infection
     * state without jammers, and the given spread speed. Fails if the arena ground isn't where
     * the tests expect it.
     */
    static InfectionManager fresh(GameTestHelper h, double speed) {
        ServerLevel level = h.m_177100_();
        level.m_7654_().m_129827_(Difficulty.NORMAL, true);
        // Leftovers from earlier tests would interfere with this one.
        List<Entity> toRemove = new ArrayList<>();
        // Cleanup covers 64 blocks around the arena origin; NEO entities are removed wherever they
        // are in the level, other kinds only inside this box.
        AABB around = new AABB(h.m_177449_(BlockPos.f_121853_)).m_82400_(64.0);
        for (Entity e : level.m_8583_()) {
            // Players are never removed, even though mobs, items and vehicles nearby are.
            boolean nearby = e.m_20191_().m_82381_(around) && !(e instanceof Player);
            // Survivors count as NEO but are kept; every other NEO entity goes regardless of
            // distance.
            if ((NeoFaction.isNeo(e) && !(e instanceof SurvivorEntity))
                    || (nearby && (e instanceof Mob || e instanceof ItemEntity
                            || e instanceof Projectile
                            || e instanceof Boat
                            || e instanceof AbstractMinecart
                            || e instanceof ArmorStand
                            || e instanceof PrimedTnt))) {
                // Removal is deferred to after the loop so the level's entity collection isn't
                // modified while it is being iterated.
                toRemove.add(e);
            }
        }
        toRemove.forEach(Entity::m_146870_);
        level.m_8615_(6000L); // noon
        InfectionManager m = InfectionManager.get(level);
        // Reset before the speed is set, so the new multiplier applies to a clean state.
        m.resetForTests();
        Jammers.clear(); // a jammer left behind by another test must not slow this one down
        // A speed of 0.0 freezes spreading; tests that check a fixed block layout rely on this.
        PhaseTracker.setSpeedMultiplier(speed);
        // Sanity check of the arena layout: ground at y=3, air at y=4.
        BlockState ground = level.m_8055_(h.m_177449_(new BlockPos(8, 3, 8)));
        BlockState above = level.m_8055_(h.m_177449_(new BlockPos(8, 4, 8)));
        // Every test works in relative coordinates that assume this ground height, so a shifted
        // structure fails here instead of producing confusing results later.
        expect(ground.m_60713_(Blocks.f_50440_) && above.m_60795_(),
                "arena layout isn't where the tests expect it: y3=" + ground + ", y4=" + above);
        return m;
    }

    /** Count live (or dead) NEO blocks in the arena. */
    private static int countNeo(GameTestHelper h, boolean dead) {
        int n = 0;
        // The box spans relative x and z 0 to 16 and y 1 to 6, which covers the ground at y=3 and
        // a few layers above and below it.
        for (BlockPos rel : BlockPos.m_121976_(0, 1, 0, 16, 6, 16)) {
            Block b = h.m_177100_().m_8055_(h.m_177449_(rel)).m_60734_();
            // Only NeoBlock instances count; with dead=false, a dead block in the box is not
            // counted, and vice versa.
            if (b instanceof NeoBlock nb && nb.isDead() == dead) {
                n++;
            }
        }
        return n;
    }

    /** A fence ring along the arena's edges at y=4, placed wherever there is air. */
    static void fenceArena(GameTestHelper h) {
        // Corners are visited twice, once for each edge they lie on; the air check makes the
        // second visit a no-op.
        for (int i = 0; i <= 16; i++) {
            for (BlockPos edge : new BlockPos[]{new BlockPos(i, 4, 0), new BlockPos(i, 4, 16),
                                                new BlockPos(0, 4, i), new BlockPos(16, 4, i)}) {
                // Existing blocks are left in place; only air cells get a fence.
                if (h.m_177232_(edge).m_60795_()) {
                    h.m_177245_(edge, Blocks.f_50274_);
                }
            }
        }
    }

    /**
     * Runs only some game tests: the comma-separated parts of the {@code NEO_TESTS} environment
     * variable are matched (case-insensitively) against the test names, and only batches with a
     * matching test are kept.
     */
    public static void applyFilter(MinecraftServer server) {
        String want = System.getenv("NEO_TESTS");
        // The filter is a no-op when the variable is unset or blank, and on any server that isn't
        // a GameTestServer, so normal runs keep every batch.
        if (want == null || want.isBlank() || !(server instanceof GameTestServer)) {
            return;
        }
        try {
            // The batch list is a private field, so it is replaced through reflection; if the
            // field is missing or not a list, the catch below logs a warning and all batches still
            // run.
            Field f = GameTestServer.class
                    .getDeclaredField("testBatches");
            f.setAccessible(true);
            List<GameTestBatch> all =
                    (List<GameTestBatch>) f.get(server);
            // A value like "spread, pistol" yields the parts "spread" and " pistol"; each part is
            // trimmed at match time, and blank parts such as the one in "a,,b" match nothing.
            String[] parts = want.toLowerCase(Locale.ROOT).split(",");
            List<GameTestBatch> kept = new ArrayList<>();
            for (GameTestBatch b : all) {
                // A batch is kept whole if any one of its tests matches a part, so non-matching
                // tests in the same batch run too; matching is a substring test against both name
                // strings of each test.
                if (b.m_127549_().stream().anyMatch(t -> Arrays.stream(parts).anyMatch(p ->
                        !p.isBlank() && (t.m_128075_().toLowerCase(Locale.ROOT).contains(p.trim())
                                || t.m_128081_().toLowerCase(Locale.ROOT).contains(p.trim()))))) {
                    kept.add(b);
                }
            }
            // An empty kept list is written back as well, so a filter that matches nothing runs no
            // tests.
            f.set(server, kept);
            LogUtils.getLogger().info("NEO_TESTS={}: {} of {} batches kept", want, kept.size(), all.size());
        } catch (ReflectiveOperationException | RuntimeException e) {
            LogUtils.getLogger().warn("Couldn't filter game tests: {}", e.toString());
        }
    }

    static void expect(boolean condition, String message) {
        if (!condition) {
            throw new GameTestAssertException(message);
        }
    }

    // ==================== tests (all on the "arena" structure) ====================

    /**
     * The whole corruption loop on the arena's ground: an Infector in the middle turns the
     * ground under it into Neon Turf, the corruption spreads across the field, every corrupted
     * block is remembered together with its original form, and save/load preserves all of it.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_spread", m_177042_ = 400)
    public static void infectorSpreadsCorruption(GameTestHelper h) {
        InfectionManager m = fresh(h, 100.0);
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        // The returned id is the owner value later compared against the infection bookkeeping.
        int id = infector.ensureRegistered(h.m_177100_());
        BlockPos under = h.m_177449_(new BlockPos(8, 3, 8));
        h.m_177306_(100, () -> {
            expect(h.m_177100_().m_8055_(under).m_60734_() == NeoBlocks.NEON_TURF.live().get(),
                    "ground under the Infector should be Neon Turf");
            int live = countNeo(h, false);
            // 40 is a lower bound on spread after 100 ticks at speed 100, not an exact count.
            expect(live >= 40, "infection barely spread: " + live + " live NEO blocks in the arena");
            expect(m.ownerOf(under) == id, "corrupted block isn't owned by its Infector");
            BlockState original = m.getOriginal(under);
            expect(original != null && original.m_60734_() == Blocks.f_50440_,
                    "original block not remembered: " + original);
            // Save/load round-trip: the bookkeeping has to survive a world restart.
            InfectionManager copy = InfectionManager.load(m.m_7176_(new CompoundTag()));
            expect(copy.liveCount() == m.liveCount(), "save/load lost blocks: "
                    + copy.liveCount() + " vs " + m.liveCount());
            expect(copy.countAliveInfectors() == 1 && copy.ownerOf(under) == id,
                    "save/load lost the Infector");
            expect(copy.getOriginal(under) != null && copy.getOriginal(under).m_60734_() == Blocks.f_50440_,
                    "save/load lost originals");
            // The Infector is killed before success so its blocks don't carry into later tests.
            infector.m_6074_();
            h.m_177412_();
        });
    }

    /** The block mapping and the color and light speed factors, checked directly. */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_rules")
    public static void blockMappingAndDarknessRule(GameTestHelper h) {
        // Mapping and factor checks don't need world changes, so spreading stays frozen.
        fresh(h, 0.0); // no spreading during this test
        ServerLevel level = h.m_177100_();
        BlockPos p = h.m_177449_(new BlockPos(4, 4, 4));

        expectMaps(level, p, Blocks.f_50440_.m_49966_(), NeoBlocks.NEON_TURF.live().get());
        expectMaps(level, p, Blocks.f_50069_.m_49966_(), NeoBlocks.CIRCUIT_STONE.live().get());
        expectMaps(level, p, Blocks.f_152550_.m_49966_(), NeoBlocks.DEEP_CIRCUIT.live().get());
        // Ores -> the Corrupted Ores.
        expectMaps(level, p, Blocks.f_49996_.m_49966_(), NeoBlocks.CORRUPTED_ORE.live().get());
        expectMaps(level, p, Blocks.f_152474_.m_49966_(), NeoBlocks.CORRUPTED_DEEP_ORE.live().get());
        // Leaves -> Holo Leaves.
        expectMaps(level, p, Blocks.f_50050_.m_49966_(), NeoBlocks.HOLO_LEAVES.live().get());
        // Sand -> Silicon Grit.
        expectMaps(level, p, Blocks.f_49992_.m_49966_(), NeoBlocks.SILICON_GRIT.live().get());
        expectMaps(level, p, Blocks.f_50112_.m_49966_(), NeoBlocks.NEON_BLOOM.live().get());
        expectMaps(level, p, Blocks.f_50041_.m_49966_(), NeoBlocks.GLITCH_BLOCK.live().get());
        // A dead block is infected back into its live form.
        expectMaps(level, p, NeoBlocks.NEON_TURF.dead().get().m_49966_(), NeoBlocks.NEON_TURF.live().get());
        // Logs keep their axis.
        BlockState log = InfectionMap.infectedFormOf(level, p,
                Blocks.f_49999_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        expect(log != null && log.m_60734_() == NeoBlocks.FIBER_TRUNK.live().get()
                && log.m_61143_(RotatedPillarBlock.f_55923_) == Direction.Axis.X,
                "logs should keep their rotation: " + log);
        expect(InfectionMap.infectedFormOf(level, p, Blocks.f_50752_.m_49966_()) == null,
                "bedrock must be immune");
        expect(InfectionMap.infectedFormOf(level, p, Blocks.f_50087_.m_49966_()) == null,
                "chests must be immune by default");
        expect(InfectionMap.infectedFormOf(level, p, NeoBlocks.NEON_TURF.live().get().m_49966_()) == null,
                "live NEO isn't re-infected");

        // Color factor: lighter blocks spread faster, deepslate gets the darkest multiplier.
        double snow = SpreadFactors.color(level, p, Blocks.f_50127_.m_49966_());
        double stone = SpreadFactors.color(level, p, Blocks.f_50069_.m_49966_());
        double deepslate = SpreadFactors.color(level, p, Blocks.f_152550_.m_49966_());
        expect(snow > stone && stone > deepslate,
                "color factor order wrong: snow " + snow + ", stone " + stone + ", deepslate " + deepslate);
        // The 1e-6 tolerance absorbs floating-point error when comparing to the configured
        // multiplier.
        expect(Math.abs(deepslate - NeoConfig.DARKEST_COLOR_MULTIPLIER.get()) < 1e-6,
                "deepslate should be the darkest speed");
        // Light factor: the surface block spreads faster than the buried block below it.
        h.m_177245_(new BlockPos(8, 4, 8), Blocks.f_50081_);
        // The delay lets light settle before sampling; the long failure message lists the light
        // inputs to help diagnose a mismatch.
        h.m_177306_(40, () -> {
            double open = SpreadFactors.light(level, h.m_177449_(new BlockPos(8, 3, 8)));
            double buried = SpreadFactors.light(level, h.m_177449_(new BlockPos(8, 2, 8)));
            BlockPos air = h.m_177449_(new BlockPos(8, 4, 8));
            expect(open > buried, "surface should spread faster than buried blocks: " + open + " vs " + buried
                    + " | sky=" + level.m_45517_(LightLayer.SKY, air)
                    + " block=" + level.m_45517_(LightLayer.BLOCK, air)
                    + " darken=" + level.m_7445_() + " time=" + level.m_46468_()
                    + " canSeeSky=" + level.m_45527_(air) + " y=" + air.m_123342_()
                    + " heightmap=" + level.m_6924_(Heightmap.Types.MOTION_BLOCKING, air.m_123341_(), air.m_123343_())
                    + " hasSkyLight=" + level.m_6042_().f_223549_());
            // Relative y=2 is below the ground at y=3, so it must get the configured darkest light
            // multiplier.
            expect(Math.abs(buried - NeoConfig.DARKEST_LIGHT_MULTIPLIER.get()) < 1e-6,
                    "a buried block should get the darkest light speed, got " + buried);
            h.m_177412_();
        });
    }

    private static void expectMaps(ServerLevel level, BlockPos p, BlockState from, Block to) {
        BlockState result = InfectionMap.infectedFormOf(level, p, from);
        expect(result != null && result.m_60734_() == to,
                from.m_60734_() + " should become " + to + " but became " + result);
    }

    /**
     * Two Infectors spread on opposite corners; killing one kills only the blocks it owns, while
     * every remaining live block belongs to the surviving Infector.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_dieoff", m_177042_ = 400)
    public static void killingAnInfectorKillsOnlyItsBlocks(GameTestHelper h) {
        InfectionManager m = fresh(h, 100.0);
        ServerLevel level = h.m_177100_();
        // The Infectors sit at opposite corners, 10 blocks apart on both axes, so each has its own
        // patch of owned blocks.
        NeoInfector a = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(3, 4, 3));
        NeoInfector b = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(13, 4, 13));
        int idA = a.ensureRegistered(level);
        int idB = b.ensureRegistered(level);
        BlockPos underA = h.m_177449_(new BlockPos(3, 3, 3));
        BlockPos underB = h.m_177449_(new BlockPos(13, 3, 13));
        h.m_177306_(80, () -> {
            // Spreading is frozen before the kill so the block counts at tick 160 reflect only the
            // die-off, not further growth by the survivor.
            PhaseTracker.setSpeedMultiplier(0.0); // freeze the spread for reproducible counts
            a.m_6074_();
        });
        h.m_177306_(160, () -> {
            expect(!m.isInfectorAlive(idA), "killed Infector is still registered as alive");
            expect(level.m_8055_(underA).m_60734_() == NeoBlocks.NEON_TURF.dead().get(),
                    "ground under the dead Infector should be Dead Neon Turf");
            expect(level.m_8055_(underB).m_60734_() == NeoBlocks.NEON_TURF.live().get(),
                    "the other Infector's ground must stay live");
            int dead = 0;
            for (BlockPos rel : BlockPos.m_121976_(0, 1, 0, 16, 6, 16)) {
                BlockPos abs = h.m_177449_(rel);
                Block block = level.m_8055_(abs).m_60734_();
                if (block instanceof NeoBlock nb) {
                    if (nb.isDead()) {
                        dead++;
                    } else {
                        // Whatever is still live must belong to the surviving Infector.
                        expect(m.ownerOf(abs) == idB,
                                "live NEO block at " + abs + " doesn't belong to the surviving Infector");
                    }
                }
            }
            // At least one block must have turned dead; zero means killing had no effect.
            expect(dead > 0, "no blocks died");
            b.m_6074_();
            h.m_177412_();
        });
    }

    /**
     * Breaking a Corrupted Ore that used to be iron ore drops raw iron, plus Neon Shards,
     * checked through the dropped item entities.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_ore", m_177042_ = 100)
    public static void corruptedOreDropsTheOriginalOre(GameTestHelper h) {
        fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        // The ore sits in the ground layer so the Infector spawned above it corrupts it within 2
        // ticks even with spreading frozen.
        BlockPos oreRel = new BlockPos(8, 3, 8); // embedded in the floor, with air on top
        h.m_177245_(oreRel, Blocks.f_49996_);
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        infector.ensureRegistered(level);
        BlockPos ore = h.m_177449_(oreRel);
        h.m_177306_(2, () -> {
            expect(level.m_8055_(ore).m_60734_() == NeoBlocks.CORRUPTED_ORE.live().get(),
                    "iron ore should become Corrupted Ore");
            // Break it with drops.
            level.m_46961_(ore, true);
        });
        // The 4-tick gap between breaking and checking gives the drops time to appear as entities.
        h.m_177306_(6, () -> {
            List<ItemEntity> items = level.m_45976_(ItemEntity.class, new AABB(ore).m_82400_(2.0));
            expect(items.stream().anyMatch(i -> i.m_32055_().m_150930_(Items.f_151050_)),
                    "Corrupted Ore didn't drop raw iron; drops: "
                            + items.stream().map(i -> i.m_32055_().toString()).toList());
            expect(items.stream().anyMatch(i -> i.m_32055_().m_150930_(NeoItems.NEON_SHARD.get())),
                    "Corrupted Ore should also drop Neon Shards");
            infector.m_6074_();
            h.m_177412_();
        });
    }

    /**
     * Zombies get the goal to fight the corruption and pigs the goal to flee from NEO; the
     * zombie then ends up targeting the Infector.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_resistance", m_177042_ = 200)
    public static void mobsTurnOnTheInfection(GameTestHelper h) {
        fresh(h, 0.0);
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        infector.ensureRegistered(h.m_177100_());
        Zombie zombie = h.m_177176_(EntityType.f_20501_, new BlockPos(2, 4, 2));
        // The head item is set on the zombie before the assertions that inspect its goals.
        zombie.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(14, 4, 14));
        // Goals are checked right after spawning, so they must be added when the mob joins the
        // level, not later.
        expect(zombie.f_21346_.m_148105_().stream()
                        .anyMatch(g -> g.m_26015_() instanceof FightCorruptionTargetGoal),
                "zombie didn't get the fight-the-corruption goal");
        expect(pig.f_21345_.m_148105_().stream()
                        .anyMatch(g -> g.m_26015_() instanceof AvoidEntityGoal),
                "pig didn't get the flee-from-NEO goal");
        // Passes as soon as the zombie targets the Infector; fails on timeout.
        h.m_177361_(() -> {
            expect(zombie.m_5448_() instanceof NeoInfector,
                    "zombie should be targeting the Infector, has " + zombie.m_5448_());
            infector.m_6074_();
        });
    }

    /** A Scout assigned to an Infector shoots a nearby pig but never its own Infector. */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_scout_combat", m_177042_ = 400)
    public static void scoutShootsNonNeoMobsButNotItsInfector(GameTestHelper h) {
        fresh(h, 0.0);
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        int id = infector.ensureRegistered(h.m_177100_());
        NeoScout scout = h.m_177176_(NeoEntities.SCOUT.get(), new BlockPos(6, 4, 8));
        // The Scout is tied to this Infector's id and position; that link is what exempts the
        // Infector from its fire.
        scout.assignInfector(id, infector.m_20183_());
        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(14, 4, 2));
        pig.m_21557_(true); // no AI, so it stays put
        h.m_177361_(() -> {
            // Health below max at any tick before success fails the test, even if the pig was also
            // shot.
            expect(infector.m_21223_() >= infector.m_21233_(),
                    "the Scout shot its own Infector");
            // A pig that has died also counts as shot.
            expect(!pig.m_6084_() || pig.m_21223_() < pig.m_21233_(),
                    "the Scout hasn't shot the pig yet");
            infector.m_6074_();
            scout.m_146870_();
        });
    }

    /**
     * A full Scout run: it searches for a site, plants an Infector and guards it. The open-sky
     * requirement is turned off and the minimum search time shortened for this test.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_scout_deploy", m_177042_ = 1800)
    public static void scoutFindsASiteAndPlantsAnInfector(GameTestHelper h) {
        InfectionManager m = fresh(h, 0.0);
        // These config values are global, so other tests would see them changed; both are restored
        // only on success, and a failure or timeout leaves them changed.
        NeoConfig.SCOUT_REQUIRE_OPEN_SKY.set(false);
        int minSeek = NeoConfig.SCOUT_MIN_SEEK_SECONDS.get();
        // Restored once the test passes.
        NeoConfig.SCOUT_MIN_SEEK_SECONDS.set(1);
        NeoScout scout = h.m_177176_(NeoEntities.SCOUT.get(), new BlockPos(8, 4, 8));
        h.m_177361_(() -> {
            expect(scout.isGuarding(), "Scout hasn't deployed yet (state " + scout.getState()
                    + ", alive=" + scout.m_6084_() + ", pos=" + scout.m_20183_() + ", onGround=" + scout.m_20096_()
                    + ", seekTicks=" + scout.getSeekTicks()
                    + ", canSeeSky=" + h.m_177100_().m_45527_(scout.m_20183_())
                    + ", sky=" + h.m_177100_().m_45517_(LightLayer.SKY, scout.m_20183_()) + ")");
            // Exactly one Infector must be alive; more means the Scout planted repeatedly.
            expect(m.countAliveInfectors() == 1,
                    "expected exactly one Infector, found " + m.countAliveInfectors());
            // Every Infector in the level is killed, not just the one near the arena.
            for (Entity e : h.m_177100_().m_8583_()) {
                // Kill the planted Infector so it doesn't affect later tests.
                if (e instanceof NeoInfector inf) {
                    inf.m_6074_();
                }
            }
            scout.m_146870_();
            NeoConfig.SCOUT_REQUIRE_OPEN_SKY.set(true);
            NeoConfig.SCOUT_MIN_SEEK_SECONDS.set(minSeek);
        });
    }

    /**
     * The empty laser pistol reloads from an Energy Cell in the inventory on the first use, and
     * the next use fires one charge that hits the pig in front of the player.
     */
    @GameTest(m_177046_ = ARENA, m_177043_ = "neo_pistol", m_177042_ = 40)
    public static void laserPistolReloadsAndFires(GameTestHelper h) {
        fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        Pig pig = h.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 14));
        pig.m_21557_(true); // no AI, so it stays in the line of fire
        Player player = h.m_177368_();
        BlockPos at = h.m_177449_(new BlockPos(8, 4, 3));
        // The player stands at relative z=3 facing the pig at z=14 on the same column, giving an
        // 11-block straight line of fire.
        player.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, 0, 0);
        // Aiming half a block above the pig's position keeps the shot from passing under it.
        player.m_7618_(EntityAnchorArgument.Anchor.EYES, pig.m_20182_().m_82520_(0, 0.5, 0));
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(NeoItems.LASER_PISTOL.get()));
        player.m_150109_().m_36054_(new ItemStack(NeoItems.ENERGY_CELL.get()));

        int max = NeoConfig.LASER_PISTOL_SHOTS_PER_CELL.get();
        float before = pig.m_21223_();
        // First use: the empty pistol reloads from the cell.
        player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
        expect(((LaserPistolItem) NeoItems.LASER_PISTOL.get()).getCharge(player.m_21205_()) == max,
                "empty pistol should reload to " + max);
        expect(player.m_150109_().m_18947_(NeoItems.ENERGY_CELL.get()) == 0,
                "reloading should use up the Energy Cell");
        // Second use: one shot.
        player.m_21205_().m_41682_(level, player, InteractionHand.MAIN_HAND);
        expect(((LaserPistolItem) NeoItems.LASER_PISTOL.get()).getCharge(player.m_21205_()) == max - 1,
                "firing should use one charge");
        // The pig's health is compared with the value read before either use, so damage from
        // either use satisfies this check.
        expect(pig.m_21223_() < before, "the laser should have hit the pig");
        h.m_177412_();
    }
}
