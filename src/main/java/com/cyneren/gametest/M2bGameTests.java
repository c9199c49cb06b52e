/*
 * Game tests that check NEO army behaviour in a live level. Each method takes a GameTestHelper,
 * calls NeoGameTests.fresh, places mobs and blocks at positions relative to the test structure,
 * and asserts with NeoGameTests.expect, whose message reports what went wrong. Some checks run at
 * once, while others sit in callbacks passed to h.m_177306_ with a tick delay. The Builder test
 * instead hands its check to h.m_177361_ and is the only one that never calls h.m_177412_ itself.
 */
package com.cyneren.gametest;

import com.cyneren.block.NeoBlock;
import com.cyneren.block.OwnedStructureBlockEntity;
import com.cyneren.entity.NeoArmyMob;
import com.cyneren.entity.NeoBuilder;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoMite;
import com.cyneren.infection.NeoSpawnDirector;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * Live tests for the NEO army: Knight, Boomer, Turret, Mite, Builder and the
 * spawn director.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M2bGameTests {

    /**
     * Calls m_21557_(true) on the mob and returns the same object with its own type, so a
     * placement call can be wrapped inline and still yield, for example, a NeoKnight on which
     * isShieldDown can be called.
     */
    private static <T extends Mob> T still(T mob) {
        mob.m_21557_(true);
        return mob;
    }

    // --- Knight ---------------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_knight")
    public static void knightShieldBlocksFrontalShotsUntilAnAxeBreaksIt(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        var level = h.m_177100_();
        // Core faces -Z (180deg).
        NeoKnight knight = still(h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(8, 4, 8)));
        // The 180-degree yaw goes into m_146922_ and both fields so all three agree. Every
        // front/back expectation below assumes this facing: the Knight stands at z=8, the frontal
        // shot comes from z=6 and the rear shot from z=11.
        knight.m_146922_(180.0F);
        knight.f_20883_ = 180.0F;
        knight.f_20885_ = 180.0F;

        // The archer only owns the arrow used as the damage source. The same arrow is moved before
        // each shot, so one object serves for hits from the front and from behind.
        var archer = still(h.m_177176_(EntityType.f_20524_, new BlockPos(8, 4, 3)));
        var arrow = new net.minecraft.world.entity.projectile.Arrow(level, archer);
        // Taken before any hit, so the equality check means the frontal arrow must leave health
        // exactly unchanged, not just reduced.
        float full = knight.m_21223_();

        // Frontal shot (location from -Z side) bounces off the hardlight shield.
        arrow.m_146884_(h.m_177227_(new Vec3(8.5, 5.0, 6.0)));
        knight.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19346_(arrow, archer), 6.0F);
        NeoGameTests.expect(knight.m_21223_() == full, "a frontal arrow should bounce off the hardlight shield");

        // From behind (+Z side) it lands.
        arrow.m_146884_(h.m_177227_(new Vec3(8.5, 5.0, 11.0)));
        // This is the second hit in a row, so the reset is needed here as well as before the later
        // hits.
        knight.f_19802_ = 0;
        knight.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19346_(arrow, archer), 6.0F);
        float afterBack = knight.m_21223_();
        NeoGameTests.expect(afterBack < full, "an arrow from behind should land");

        // Zombie "breaker" with an axe knocks the shield down.
        var axeman = still(h.m_177176_(EntityType.f_20501_, new BlockPos(8, 4, 6)));
        // The damage source names only the zombie, so the item set in MAINHAND is what separates
        // this blow from a plain zombie hit.
        axeman.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND,
                new net.minecraft.world.item.ItemStack(net.minecraft.world.item.Items.f_42386_));
        knight.f_19802_ = 0;   // let consecutive hits land
        knight.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19370_(axeman), 4.0F);
        NeoGameTests.expect(knight.isShieldDown(), "an axe blow to the shield should knock it down");

        // Now frontal shots land.
        float beforeFront = knight.m_21223_();
        arrow.m_146884_(h.m_177227_(new Vec3(8.5, 5.0, 6.0)));
        knight.f_19802_ = 0;   // let the consecutive hit land immediately
        knight.m_6469_(net.minecraft.world.damagesource.DamageSource.m_19346_(arrow, archer), 6.0F);
        NeoGameTests.expect(knight.m_21223_() < beforeFront, "with the shield down, frontal arrows should land");
        h.m_177412_();
    }

    // --- Boomer ---------------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_boomer", m_177042_ = 60)
    public static void neonBurstCorruptsRelaysAndSparesTheNeo(GameTestHelper h) {
        var m = NeoGameTests.fresh(h, 0);
        var level = h.m_177100_();
        var infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(2, 4, 2));
        // The returned id keys record, ownerOf and setHome, so the blast's corruption can be
        // traced back to this Infector.
        int id = infector.ensureRegistered(level);

        // A NEO Knight and a vanilla pig near the Boomer.
        var knight = still(h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(10, 4, 8)));
        var pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(10, 4, 11)));

        // The Boomer at (11,4,9) is about 1.4 blocks from the Knight at (10,4,8) and about 2.2
        // from the pig at (10,4,11), so both sit close to the blast.
        var boomer = still(h.m_177176_(NeoEntities.BOOMER.get(), new BlockPos(11, 4, 9)));
        boomer.setHome(id, infector.m_20183_());
        float knightHp = knight.m_21223_();
        float pigHp = pig.m_21223_();

        // Triggered directly, so every check below runs in the same tick with no delay.
        boomer.detonate();

        NeoGameTests.expect(knight.m_21223_() == knightHp, "a Neon Burst must not hurt other NEO ("
                + knightHp + " -> " + knight.m_21223_() + ")");
        // Either outcome passes: the pig may die outright, and then its health is not compared.
        NeoGameTests.expect(!pig.m_6084_() || pig.m_21223_() < pigHp, "a Neon Burst should hurt non-NEO");

        // The blast corrupted the ground and made that spot a relay.
        BlockPos ground = h.m_177449_(new BlockPos(11, 3, 9));
        NeoGameTests.expect(level.m_8055_(ground).m_60734_() instanceof NeoBlock && m.ownerOf(ground) == id,
                "the blast should corrupt the ground for the Boomer's Infector, got " + level.m_8055_(ground));
        NeoGameTests.expect(!m.record(id).relays().isEmpty(), "the blast site should become a relay");
        // Relays must survive a save/load round trip.
        var copy = com.cyneren.infection.InfectionManager
                .load(m.m_7176_(new net.minecraft.nbt.CompoundTag()));
        // Reads the copy rebuilt by load rather than the original, so this fails if relays are
        // lost between m_7176_ writing the tag and load reading it.
        NeoGameTests.expect(!copy.record(id).relays().isEmpty(), "relays should survive saving");
        h.m_177412_();
    }

    // --- Turret ---------------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_turret", m_177042_ = 200)
    public static void turretShootsNonNeoAndShutsDownWithItsInfector(GameTestHelper h) {
        var m = NeoGameTests.fresh(h, 0);
        var level = h.m_177100_();
        var infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(2, 4, 2));
        int id = infector.ensureRegistered(level);

        BlockPos rel = new BlockPos(8, 4, 8);
        h.m_177245_(rel, NeoBlocks.NEO_TURRET.get());
        BlockPos turret = h.m_177449_(rel);
        // Checked before the cast on the next line, so a wrong block entity shows up with a clear
        // message.
        NeoGameTests.expect(level.m_7702_(turret) instanceof OwnedStructureBlockEntity, "turret block entity missing");
        ((OwnedStructureBlockEntity) level.m_7702_(turret)).setInfectorId(id);
        // Registering the turret with the Infector is what makes turretCount reach 1 later.
        m.addTurret(id, turret);

        // The Knight is 4 blocks +Z of the turret and the pig 4 blocks +X. At equal distance only
        // NEO membership tells them apart.
        var knight = still(h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(8, 4, 12))); // friendly
        var pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(12, 4, 8)));    // raider
        float knightHp = knight.m_21223_();

        h.m_177306_(90L, () -> {
            // The message includes the turret's debug() text and both positions, to explain a
            // miss.
            NeoGameTests.expect(!pig.m_6084_() || pig.m_21223_() < pig.m_21233_(),
                    "the turret should have shot the pig: "
                            + ((com.cyneren.block.NeoTurretBlock.TurretBlockEntity) level.m_7702_(turret)).debug()
                            + " pig=" + pig.m_20182_() + " turret=" + turret);
            NeoGameTests.expect(knight.m_21223_() == knightHp, "the turret must never shoot NEO");
            NeoGameTests.expect(m.record(id).turretCount() == 1, "the turret should be registered with its Infector");
            // The checks above run before the Infector is taken out. The second callback, 60 ticks
            // later, then checks the ACTIVE property.
            infector.m_6074_();   // the host dies -> turret shuts off
        });
        h.m_177306_(150L, () -> {
            NeoGameTests.expect(!level.m_8055_(turret).m_61143_(
                    com.cyneren.infection.NeoStructures.ACTIVE),
                    "the turret should shut down once its Infector dies");
            h.m_177412_();
        });
    }

    // --- Mite Pod -------------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_pod", m_177042_ = 100)
    public static void mitePodBurstsWhenPreyComesClose(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        BlockPos rel = new BlockPos(8, 4, 8);
        h.m_177245_(rel, NeoBlocks.MITE_POD.get());
        // Three blocks +X of the pod at (8,4,8).
        still(h.m_177176_(EntityType.f_20510_, new BlockPos(11, 4, 8)));   // 3 blocks away
        h.m_177306_(30L, () -> {
            BlockPos pod = h.m_177449_(rel);
            NeoGameTests.expect(h.m_177100_().m_8055_(pod).m_60795_(),
                    "the pod should have burst, got " + h.m_177100_().m_8055_(pod));
            // Only mites inside the box made from the pod position with m_82400_(10) count toward
            // MITE_SWARM_MIN.
            var mites = h.m_177100_().m_45976_(NeoMite.class, new net.minecraft.world.phys.AABB(pod).m_82400_(10));
            NeoGameTests.expect(mites.size() >= com.cyneren.config.NeoConfig.MITE_SWARM_MIN.get(),
                    "expected a swarm, got " + mites.size() + " mites");
            h.m_177412_();
        });
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_mite_chew")
    public static void mitesChewOnlySoftBlocks(GameTestHelper h) {
        // No mobs are involved: isChewable is called on block states alone. Three blocks must pass
        // and two must fail, each paired with a message naming it.
        NeoGameTests.fresh(h, 0);
        // The chewable policy, checked directly.
        NeoGameTests.expect(NeoMite.isChewable(net.minecraft.world.level.block.Blocks.f_50058_.m_49966_()),
                "glass is chewable");
        NeoGameTests.expect(NeoMite.isChewable(net.minecraft.world.level.block.Blocks.f_50154_.m_49966_()),
                "wooden doors are chewable");
        NeoGameTests.expect(NeoMite.isChewable(net.minecraft.world.level.block.Blocks.f_50041_.m_49966_()),
                "wool is chewable");
        NeoGameTests.expect(!NeoMite.isChewable(net.minecraft.world.level.block.Blocks.f_50166_.m_49966_()),
                "iron doors are not");
        NeoGameTests.expect(!NeoMite.isChewable(net.minecraft.world.level.block.Blocks.f_50069_.m_49966_()),
                "stone is not");
        h.m_177412_();
    }

    // --- Builder --------------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_builder", m_177042_ = 500)
    public static void builderWallsOffAThreatNearItsInfector(GameTestHelper h) {
        NeoGameTests.fresh(h, 0);
        var level = h.m_177100_();
        var infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(5, 4, 8));
        int id = infector.ensureRegistered(level);
        // The Builder starts 2 blocks from its Infector, and the pig at x=14 is 9 blocks away on
        // the same row.
        var builder = h.m_177176_(NeoEntities.BUILDER.get(), new BlockPos(3, 4, 8));
        builder.setHome(id, infector.m_20183_());

        // A raider near the Infector triggers a barrier; the Builder starts building.
        still(h.m_177176_(EntityType.f_20510_, new BlockPos(14, 4, 8)));
        h.m_177361_(() -> {
            boolean found = false;
            // Scans relative x and z from 0 to 16 and y from 4 to 6, which is 17*3*17 = 867
            // positions, and stops at the first Hardlight Barrier.
            for (var p : BlockPos.m_121940_(h.m_177449_(new BlockPos(0, 4, 0)),
                    h.m_177449_(new BlockPos(16, 6, 16)))) {
                if (level.m_8055_(p).m_60713_(NeoBlocks.HARDLIGHT_BARRIER.get())) {
                    found = true;
                    break;
                }
            }
            NeoGameTests.expect(found, "the Builder hasn't raised a Hardlight Barrier yet");
        });
    }

    // --- Spawn director -------------------------------------------------------------------

    @GameTest(m_177046_ = "arena", m_177043_ = "m2b_director", m_177042_ = 260)
    public static void spawnDirectorSendsTheArmyOnlyInLaterPhases(GameTestHelper h) {
        // Unlike the other tests, fresh gets 100.0 here.
        var m = NeoGameTests.fresh(h, 100.0);
        var level = h.m_177100_();
        var infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        int id = infector.ensureRegistered(level);

        // Run the director after 160 ticks.
        h.m_177306_(160L, () -> {
            // Freeze the phase clock.
            com.cyneren.infection.PhaseTracker.setSpeedMultiplier(0.0);
            // Phase 1 must yield exactly 0, even on the first call.
            NeoGameTests.expect(NeoSpawnDirector.spawnFor(level, m.record(id), 1, true) == 0,
                    "nothing should spawn before phase 2");
            int spawned = 0;
            // Up to 40 attempts, stopping at the first nonzero count, since a single phase-2 call
            // may spawn nothing.
            for (int i = 0; i < 40 && spawned == 0; i++) {
                spawned = NeoSpawnDirector.spawnFor(level, m.record(id), 2, true);
            }
            NeoGameTests.expect(spawned > 0, "phase 2 should bring reinforcements");

            // Run it a while longer: the local cap + Builder rules must hold.
            for (int i = 0; i < 60; i++) {
                NeoSpawnDirector.spawnFor(level, m.record(id), 2, true);
            }
            var area = new net.minecraft.world.phys.AABB(m.record(id).pos()).m_82400_(m.record(id).range() + 16);
            // The filter on homeInfectorId keeps mobs tied to any other Infector out of the count.
            var army = level.m_6443_(NeoArmyMob.class, area,
                    e -> e.homeInfectorId() == id);
            int cap = com.cyneren.config.NeoConfig.MAX_NEO_MOBS_PER_INFECTOR.get();
            // The upper bound allows one mob over the configured cap. For a cap of 8, up to 9
            // passes.
            NeoGameTests.expect(army.size() >= 1 && army.size() <= cap + 1,
                    "army size should respect the cap of " + cap + ", got " + army.size());
            // Counts only the NeoBuilder instances among this Infector's army.
            long builders = army.stream().filter(e -> e instanceof NeoBuilder).count();
            NeoGameTests.expect(builders <= com.cyneren.config.NeoConfig.MAX_BUILDERS_PER_INFECTOR.get(),
                    "too many Builders: " + builders);
            // Clean up the spawned army so it doesn't linger.
            army.forEach(net.minecraft.world.entity.Entity::m_146870_);
            infector.m_6074_();
            h.m_177412_();
        });
    }
}
