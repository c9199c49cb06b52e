/*
 * These are game tests for the mod's mobs, hives, Purge Beacon and structures. Each test resets
 * shared state through NeoGameTests.fresh, then spawns mobs or places blocks at coordinates
 * relative to the test area. It checks outcomes through NeoGameTests.expect, either at once or in
 * callbacks scheduled at fixed tick offsets with h.m_177306_. Tests that change global NeoConfig
 * values save the old value first and set it back, so later tests see the original settings. Each
 * test calls h.m_177412_ after its last check.
 */
package com.cyneren.gametest;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoDeformed;
import com.cyneren.entity.NeoGrabber;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.Jammers;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoItems;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Game tests for the new mobs, hives, the purge beacon and the structures.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M3GameTests {

    /**
     * Passes true to m_21557_ on the mob and returns the same instance, so a spawn call can be
     * wrapped inline while the caller keeps its concrete type T.
     */
    private static <T extends Mob> T still(T mob) {
        mob.m_21557_(true);
        return mob;
    }

    /** A Grabber whose target shrugs off the grab leaves behind a proper Deformed. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_deformed")
    public static void failedCorruptionRisesAsADeformed(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);

        // Saves the current chance so the finally block can put it back.
        double chance = NeoConfig.GRABBER_CORRUPT_CHANCE.get();
        NeoGrabber grabber = still(h.m_177176_(NeoEntities.GRABBER.get(), new BlockPos(3, 4, 3)));
        Cow cow = still(h.m_177176_(EntityType.f_20557_, new BlockPos(9, 4, 9)));
        try {
            // With a chance of 0.0, the grab cannot corrupt the cow, so only the failure path
            // named by the test is exercised.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(0.0);
            cow.m_6469_(DamageSource.m_19370_(grabber), 1000f);
        } finally {
            // Runs even if the damage call throws, so the lowered chance never leaks into other
            // tests.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(chance);
        }

        // Searches only near where the cow stood, so Deformed from anywhere else in the level are
        // ignored.
        List<NeoDeformed> deformed = h.m_177100_().m_45976_(NeoDeformed.class,
                new AABB(cow.m_20183_()).m_82400_(3));
        // Requires exactly one rather than at least one, so a death that spawns two Deformed also
        // fails.
        NeoGameTests.expect(deformed.size() == 1,
                "a failed corruption should leave exactly one Deformed, found " + deformed.size());
        NeoDeformed d = deformed.get(0);
        // Both bounds tie the Deformed's stats to the cow it came from, as the message states; a
        // default-sized Deformed below either bound fails.
        NeoGameTests.expect(d.m_21233_() >= 30f
                        && d.getSize() > 0.75f,
                "the Deformed should be sized after the cow: hp " + d.m_21233_() + ", size " + d.getSize());
        h.m_177412_();
    }

    /** The Juggernaut hits its target, slams the ground and enrages at low health. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_juggernaut", m_177042_ = 200)
    public static void juggernautSlamsAndEnrages(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        // Unlike the pig, the Juggernaut is not passed through still, so it can act on its target.
        NeoJuggernaut j = h.m_177176_(NeoEntities.JUGGERNAUT.get(), new BlockPos(8, 4, 8));
        Pig pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(11, 4, 8)));
        // Regeneration keeps the pig alive long enough to be hit.
        pig.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 400, 1));

        // Read before any fighting, so it serves both as the configured-health check and as the
        // base for the health cut at tick 120.
        float full = j.m_21233_();
        // The 0.99 factor allows for rounding between the double config value and the float read
        // back.
        NeoGameTests.expect(full >= NeoConfig.JUGGERNAUT_HEALTH.get() * 0.99,
                "the Juggernaut should use the configured health: " + full);

        j.m_6710_(pig);
        // At tick 120 the test checks the hit and the ground, then drops the health so the enrage
        // check at tick 140 has something to see.
        h.m_177306_(120, () -> {
            // A pig that died also counts as hit, because a dead pig may no longer report reduced
            // health.
            NeoGameTests.expect(pig.m_21223_() < pig.m_21233_() || !pig.m_6084_(),
                    "the Juggernaut should have hit the pig");
            // A slam should have corrupted some of the ground.
            int neo = 0;
            // Scans the 17 by 17 layer at relative y 3, converting each corner with h.m_177449_
            // because the level is queried directly.
            for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(0, 3, 0)),
                    h.m_177449_(new BlockPos(16, 3, 16)))) {
                if (level.m_8055_(p).m_60734_() instanceof NeoBlock) neo++;
            }
            NeoGameTests.expect(neo > 0, "a slam should corrupt the ground around it");
            // Hurt it past half; the enrage should follow.
            j.m_21153_(full * 0.4f);
        });
        h.m_177306_(140, () -> {
            // Twenty ticks after the health cut, the Juggernaut must report enraged.
            NeoGameTests.expect(j.isEnraged(), "below half health the Juggernaut should enrage");
            j.m_146870_();
            h.m_177412_();
        });
    }

    /** An old Infector matures into a tougher, further-reaching Hive that drops its core when killed. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_hive", m_177042_ = 120)
    public static void bigOldInfectorsBecomeHivesAndDropTheirCore(GameTestHelper h) {
        InfectionManager m = NeoGameTests.fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        // A fresh colony is too small for a hive, so the block requirement is lifted for this test.
        int minBlocks = NeoConfig.HIVE_MIN_BLOCKS.get();
        NeoConfig.HIVE_MIN_BLOCKS.set(0);

        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        int id = infector.ensureRegistered(level);
        // 1200 ticks per minute at 20 ticks a second; for 10 minutes this gives 12000 plus 20,
        // which is one second past the threshold.
        m.setAgeForTests(id, NeoConfig.HIVE_GROWTH_MINUTES.get() * 1200L + 20L);

        h.m_177306_(50, () -> {
            NeoConfig.HIVE_MIN_BLOCKS.set(minBlocks);
            NeoGameTests.expect(infector.isHive(), "the Infector should have swollen into a Hive (stage "
                    + infector.getStage() + ")");
            NeoGameTests.expect(infector.m_21233_() >= NeoConfig.HIVE_HEALTH.get() * 0.99,
                    "a Hive should be much tougher: " + infector.m_21233_());
            // The Hive's recorded range must exceed a plain Infector's signal range scaled by the
            // node multiplier.
            NeoGameTests.expect(m.record(id).range() > NeoConfig.SIGNAL_RANGE_INFECTOR.get()
                            * NeoConfig.NODE_RANGE_MULTIPLIER.get(),
                    "a Hive reaches further");
            // The amount is far above any configured health, so the Hive dies before the drop
            // check.
            infector.m_6469_(DamageSource.f_19317_, 100000f);
        });
        h.m_177306_(70, () -> {
            // Looks for item entities within 4 blocks of the spawn point, keeping only those whose
            // stack is a Hive Core.
            List<ItemEntity> drops = level.m_6443_(ItemEntity.class,
                    new AABB(h.m_177449_(new BlockPos(8, 4, 8))).m_82400_(4),
                    e -> e.m_32055_().m_150930_(NeoItems.HIVE_CORE.get()));
            NeoGameTests.expect(!drops.isEmpty(), "a dead Hive should drop its Hive Core");
            h.m_177412_();
        });
    }

    /** A Purge Beacon protects its radius and clears the corrupted blocks inside it. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_beacon", m_177042_ = 320)
    public static void purgeBeaconCleansItsRadiusAndBlocksSpread(GameTestHelper h) {
        // Unlike the other tests, this one passes 100.0 to fresh.
        NeoGameTests.fresh(h, 100.0);
        ServerLevel level = h.m_177100_();

        // A colony already sitting inside the beacon's radius.
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(3, 4, 3));
        // Registers the colony, so it exists in the infection state before the beacon arrives.
        infector.ensureRegistered(level);

        // At tick 80 the colony is removed, the phase clock is stopped, and the beacon is placed
        // at relative (12, 4, 12).
        h.m_177306_(80, () -> {
            infector.m_6074_();
            // Stop the phase clock so only the purge changes the arena.
            PhaseTracker.setSpeedMultiplier(0.0);
            h.m_177245_(new BlockPos(12, 4, 12), NeoBlocks.PURGE_BEACON.get());
        });
        // Twenty ticks after placement, a spot near the old colony at (3, 4, 3) must read as
        // jammed.
        h.m_177306_(100, () -> NeoGameTests.expect(Jammers.isJammed(level, h.m_177449_(new BlockPos(4, 3, 4))),
                "the area around a Purge Beacon should be protected"));
        h.m_177306_(300, () -> {
            int left = 0;
            // Counts corrupted blocks in relative y 1 to 6 across the full 17 by 17 area; any
            // single block left fails the test.
            for (BlockPos p : BlockPos.m_121940_(h.m_177449_(new BlockPos(0, 1, 0)),
                    h.m_177449_(new BlockPos(16, 6, 16)))) {
                if (level.m_8055_(p).m_60734_() instanceof NeoBlock) left++;
            }
            NeoGameTests.expect(left == 0, left + " corrupted blocks are still inside the beacon's radius");
            // Replaces the beacon with Blocks.f_50016_ so it does not stay in the arena.
            h.m_177245_(new BlockPos(12, 4, 12), Blocks.f_50016_);
            h.m_177412_();
        });
    }

    /** Every structure template exists and has a sensible size. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_structures")
    public static void structureTemplatesAreBuilt(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        StructureTemplateManager m = h.m_177100_().m_215082_();
        // The same seven names are checked for registration and generation in the next test.
        for (String name : List.of("drop_pod", "research_outpost", "neo_spire", "corrupted_village",
                "survivor_camp", "treehouse_camp", "hatch_bunker")) {
            Optional<StructureTemplate> t = m.m_230407_(new ResourceLocation("cyneren", name));
            NeoGameTests.expect(t.isPresent(), "missing structure template " + name);
            // Requires the template's size to exceed 8 in the first component and 6 in the second.
            NeoGameTests.expect(t.get().m_163801_().m_123341_() > 8 && t.get().m_163801_().m_123342_() > 6,
                    name + " has a strange size " + t.get().m_163801_());
        }
        h.m_177412_();
    }

    /** Every structure and structure set is registered, and each structure generates pieces. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m3_worldgen")
    public static void structuresAreRegisteredAndGenerate(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        Registry<Structure> structures = level.m_5962_().m_175515_(Registry.f_235725_);
        Registry<StructureSet> sets = level.m_5962_().m_175515_(Registry.f_211073_);
        // The level's own chunk generator, so generation uses the test world's settings.
        ChunkGenerator gen = level.m_7726_().m_8481_();

        for (String name : List.of("drop_pod", "research_outpost", "neo_spire", "corrupted_village",
                "survivor_camp", "treehouse_camp", "hatch_bunker")) {
            ResourceLocation id = new ResourceLocation("cyneren", name);
            Structure structure = structures.m_7745_(id);
            NeoGameTests.expect(structure != null, "structure " + name + " is not registered");
            // The structure set is looked up under the same id as the structure.
            NeoGameTests.expect(sets.m_7804_(id), "structure set " + name + " is not registered");

            // Tries to start the structure in the chunk holding the test origin; the final
            // predicate returns true for every input.
            StructureStart start = structure.m_226596_(level.m_5962_(), gen, gen.m_62218_(),
                    level.m_7726_().m_214994_(), level.m_215082_(), level.m_7328_(),
                    new ChunkPos(h.m_177449_(BlockPos.f_121853_)), 0, level, b -> true);
            // The start must report m_73603_ as true, or the structure generated nothing there.
            NeoGameTests.expect(start.m_73603_(), name + " did not generate any pieces");
        }
        h.m_177412_();
    }
}
