/*
 * Game tests for the NEO army, all built on the "arena" template, covering the Railgun's piercing
 * beam, Grabber kills that rise corrupted, the rule that NEO mobs leave their own kind alone, the
 * Drone, Whipper and Commando attacks, the Static grenade, and which mob types each spawn phase
 * may bring. Each test starts from NeoGameTests.fresh, places mobs by block position, then checks
 * its result with NeoGameTests.expect. Tests that change global NeoConfig values first save the
 * old value and restore it in a finally block, so a failed expectation cannot leak the change into
 * other tests.
 */
package com.cyneren.gametest;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.NeoArmyMob;
import com.cyneren.entity.NeoCommando;
import com.cyneren.entity.NeoDrone;
import com.cyneren.entity.NeoGrabber;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoKnight;
import com.cyneren.entity.NeoRailgun;
import com.cyneren.entity.StaticGrenadeEntity;
import com.cyneren.faction.NeoFaction;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.NeoSpawnDirector;
import com.cyneren.infection.PhaseTracker;
import com.cyneren.registry.NeoEntities;
import com.cyneren.util.LaserUtil;

import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.hoglin.Hoglin;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.gametest.GameTestHolder;
import net.minecraftforge.gametest.PrefixGameTestTemplate;

/**
 * The bestiary's weapons and ways. The Railgun's surgical
 * beam, the Grabber's corruption that denies the kill, aggro onto NEO,
 * the Drone's tag, the Whipper's static, the Commando's burst, the
 * grenade that sees who it hugs — and the phase gates that decide which
 * of all this the army ever gets to bring to the fight.
 */
@GameTestHolder("cyneren")
@PrefixGameTestTemplate(false)
public class M2cGameTests {

    /**
     * Generic pass-through that calls m_21557_(true) on the mob and returns the same instance, so
     * a spawn call can be wrapped inline; mobs that must act on their own in a test are left
     * unwrapped.
     */
    private static <T extends Mob> T still(T mob) {
        mob.m_21557_(true);
        return mob;
    }

    /**
     * The beam is fired by hand through LaserUtil.pierce rather than waiting for the Railgun's own
     * attack, so every hit can be checked right after one call.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_railgun")
    public static void railgunBeamPiercesTheLineAndShattersGlass(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        // All targets sit on the row y=4, z=8: pigs at x=5 and x=11, glass at x=8 and a Knight at
        // x=13, so a single ray along +x crosses each of them in turn.
        NeoRailgun railgun = still(h.m_177176_(NeoEntities.RAILGUN.get(), new BlockPos(2, 4, 8)));
        Pig near = still(h.m_177176_(EntityType.f_20510_, new BlockPos(5, 4, 8)));
        Pig far = still(h.m_177176_(EntityType.f_20510_, new BlockPos(11, 4, 8)));
        NeoKnight ally = still(h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(13, 4, 8)));
        h.m_177245_(new BlockPos(8, 4, 8), Blocks.f_50058_);
        float allyHp = ally.m_21223_();

        // The start point is converted from arena-relative to world coordinates, one block in
        // front of the Railgun and centred on z=8.5 so the ray runs down the middle of the row.
        Vec3 from = h.m_177227_(new Vec3(3.0, 4.4, 8.5));
        // The filter accepts only entities that NeoFaction.isNeo rejects, which is what lets the
        // Knight at x=13 stand in the line unharmed.
        List<Entity> hits = LaserUtil.pierce(level, railgun, from, new Vec3(1.0, 0.0, 0.0),
                14.0, 6.0F, e -> !NeoFaction.isNeo(e), 0xE8FFFF, 0.4F, true);

        NeoGameTests.expect(hits.contains(near) && hits.contains(far),
                "the beam should pass through both pigs, hit " + hits);
        NeoGameTests.expect(near.m_21223_() < near.m_21233_() && far.m_21223_() < far.m_21233_(),
                "both pigs should be hurt");
        // The block at the glass position must now read as air; both it and the pig beyond it at
        // x=11 are checked, so the ray must carry past the glass.
        NeoGameTests.expect(h.m_177100_().m_8055_(h.m_177449_(new BlockPos(8, 4, 8))).m_60795_(),
                "glass in the line should shatter");
        // Exact float equality with the health read before the shot, so even a tiny amount of
        // damage to the Knight fails the test.
        NeoGameTests.expect(ally.m_21223_() == allyHp, "the Railgun must not hurt NEO in its line");
        h.m_177412_();
    }

    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_grabber")
    public static void grabberKillsRiseCorruptedOrFail(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        // Saved before any change so the finally block can put the configured chance back.
        double chance = NeoConfig.GRABBER_CORRUPT_CHANCE.get();
        NeoGrabber grabber = still(h.m_177176_(NeoEntities.GRABBER.get(), new BlockPos(8, 4, 4)));
        Zombie risen = still(h.m_177176_(EntityType.f_20501_, new BlockPos(6, 4, 8)));
        Zombie failed = still(h.m_177176_(EntityType.f_20501_, new BlockPos(10, 4, 8)));
        try {
            // A chance of 1.0 removes the randomness, so the 1000-damage kill must raise the
            // zombie as a corrupted NEO mob.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(1.0);
            risen.m_6469_(DamageSource.m_19370_(grabber), 1000.0F);
            NeoGameTests.expect(risen.m_6084_() && !risen.m_21224_(),
                    "a Grabber kill should rise again");
            NeoGameTests.expect(Corruption.isCorrupted(risen) && NeoFaction.isNeo(risen),
                    "the risen mob should be corrupted");

            // With the chance at 0.0 the same lethal hit must leave the second zombie dead or
            // removed and never corrupted.
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(0.0);
            failed.m_6469_(DamageSource.m_19370_(grabber), 1000.0F);
            NeoGameTests.expect((failed.m_21224_() || failed.m_213877_())
                            && !Corruption.isCorrupted(failed),
                    "a failed corruption should stay dead");
        } finally {
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(chance);
        }
        h.m_177412_();
    }

    /**
     * Twice over protected: NEO never takes aim at its own, and never
     * lands a blow on it.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_kin", m_177042_ = 200)
    public static void aMobThatFoughtBackForgetsTheFightWhenItRises(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        double chance = NeoConfig.GRABBER_CORRUPT_CHANCE.get();
        // Neither mob is wrapped in still, because the test watches how both pick and drop targets
        // over the following ticks.
        NeoGrabber grabber = h.m_177176_(NeoEntities.GRABBER.get(), new BlockPos(8, 4, 4));
        IronGolem golem = h.m_177176_(EntityType.f_20460_, new BlockPos(8, 4, 7));

        // The fight: each hurts the other and takes aim at it.
        golem.m_6469_(DamageSource.m_19370_(grabber), 2.0F);
        golem.m_6710_(grabber);
        grabber.m_6469_(DamageSource.m_19370_(golem), 2.0F);
        grabber.m_6710_(golem);

        try {
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(1.0);
            // Cleared just before the lethal blow; the golem already took the 2.0-damage hit
            // earlier in this method.
            golem.f_19802_ = 0;
            golem.m_6469_(DamageSource.m_19370_(grabber), 1000.0F);
        } finally {
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(chance);
        }
        NeoGameTests.expect(Corruption.isCorrupted(golem), "the golem should rise corrupted");
        // Corruption must also wipe the old grudge on both sides, not only make the golem NEO.
        NeoGameTests.expect(grabber.m_5448_() != golem && golem.m_5448_() != grabber,
                "neither should still be after the other, grabber -> " + grabber.m_5448_()
                        + ", golem -> " + golem.m_5448_());

        // The guard itself: NEO doesn't take the shot.
        grabber.m_6710_(golem);
        // Aiming at the golem again after it turned NEO must be refused.
        NeoGameTests.expect(grabber.m_5448_() != golem, "NEO can't take aim at NEO");

        // Snapshot taken after the grabber's own 2.0 damage, so the later check measures only hits
        // that land after the golem rose.
        float grabberHp = grabber.m_21223_();
        h.m_177423_(() -> {
            NeoGameTests.expect(grabber.m_5448_() == null || !NeoFaction.isNeo(grabber.m_5448_()),
                    "the Grabber turned on its kin: " + grabber.m_5448_());
            NeoGameTests.expect(golem.m_5448_() == null || !NeoFaction.isNeo(golem.m_5448_()),
                    "the risen golem turned on its kin: " + golem.m_5448_());
        });
        h.m_177127_(160L, () -> {
            // The golem is checked against its maximum health with a 0.01 margin for float
            // rounding, so it must stay at full health after rising.
            NeoGameTests.expect(grabber.m_21223_() >= grabberHp
                            && golem.m_21223_() >= golem.m_21233_() - 0.01F,
                    "no blows between kin, grabber " + grabber.m_21223_() + "/" + grabberHp
                            + ", golem " + golem.m_21223_());
            h.m_177412_();
        });
    }

    /** A brain-driven mob risen corrupted hunts the living and leaves NEO be. */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_brainmob", m_177042_ = 300)
    public static void brainDrivenMobsRiseAndHuntToo(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        double chance = NeoConfig.GRABBER_CORRUPT_CHANCE.get();
        // The Grabber is placed well away from the hoglin and pig, so the hoglin has a living
        // target and a NEO one to choose between.
        NeoGrabber grabber = still(h.m_177176_(NeoEntities.GRABBER.get(), new BlockPos(2, 4, 2)));
        Hoglin hoglin = h.m_177176_(EntityType.f_20456_, new BlockPos(8, 4, 6));
        hoglin.m_34564_(true);
        Pig pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 11)));
        try {
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(1.0);
            // The lethal hit is made while the chance is forced to 1.0; the restore in finally
            // runs before the expectations below.
            hoglin.m_6469_(DamageSource.m_19370_(grabber), 1000.0F);
        } finally {
            NeoConfig.GRABBER_CORRUPT_CHANCE.set(chance);
        }
        NeoGameTests.expect(Corruption.isCorrupted(hoglin) && hoglin.m_6084_(),
                "the hoglin should rise corrupted");
        h.m_177361_(() -> {
            // Passes only once the pig's m_21188_ refers to the hoglin; the message dumps the
            // hoglin's brain memory and its target to show which it was after.
            NeoGameTests.expect(pig.m_21188_() == hoglin,
                    "the corrupted hoglin should go for the pig, remembers "
                            + hoglin.m_6274_().m_21874_(MemoryModuleType.f_26372_)
                            + ", target " + hoglin.m_5448_());
            // Full health here means the corrupted hoglin never struck its NEO kin.
            NeoGameTests.expect(grabber.m_21223_() >= grabber.m_21233_(),
                    "and leave the Grabber be");
        });
    }

    /**
     * The Drone spawns one block higher than the pig, ten blocks away along z, and the test passes
     * once the pig carries the TAGGED effect.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_drone", m_177042_ = 300)
    public static void droneTagsWhatItSees(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177176_(NeoEntities.DRONE.get(), new BlockPos(8, 5, 3));
        Pig pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 13)));
        h.m_177361_(() -> NeoGameTests.expect(
                pig.m_21023_(NeoEffects.TAGGED.get()),
                "the Drone hasn't tagged the pig yet"));
    }

    /**
     * Either a Static stack or the GLITCH effect on the zombie counts as a landed lash.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_whipper", m_177042_ = 200)
    public static void whipperLashAddsStatic(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177176_(NeoEntities.WHIPPER.get(), new BlockPos(8, 4, 3));
        Zombie target = still(h.m_177176_(EntityType.f_20501_, new BlockPos(8, 4, 8)));
        target.m_20331_(false);
        h.m_177361_(() -> NeoGameTests.expect(
                NeoEffects.staticStacks(target) > 0 || target.m_21023_(NeoEffects.GLITCH.get()),
                "the Whipper hasn't landed a lash yet"));
    }

    /**
     * The pig sits ten blocks off on both x and z; a dead pig also passes, in case the burst kills
     * it before a wounded state is seen.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_commando", m_177042_ = 200)
    public static void commandoBurstFiresAtTargets(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        h.m_177176_(NeoEntities.COMMANDO.get(), new BlockPos(3, 4, 3));
        Pig pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(13, 4, 13)));
        h.m_177361_(() -> NeoGameTests.expect(
                !pig.m_6084_() || pig.m_21223_() < pig.m_21233_(),
                "the Commando hasn't hit the pig yet"));
    }

    /**
     * The grenade is spawned by hand with a NEO Commando as thrower, so the test rests on who
     * threw it rather than on the Commando's own aim.
     */
    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_grenade", m_177042_ = 100)
    public static void staticGrenadeSparesTheNeo(GameTestHelper h) {
        NeoGameTests.fresh(h, 0.0);
        ServerLevel level = h.m_177100_();
        NeoCommando thrower = still(h.m_177176_(NeoEntities.COMMANDO.get(), new BlockPos(2, 4, 2)));
        Pig pig = still(h.m_177176_(EntityType.f_20510_, new BlockPos(8, 4, 8)));
        NeoKnight knight = still(h.m_177176_(NeoEntities.KNIGHT.get(), new BlockPos(9, 4, 9)));

        // The thrower is given at construction; the Knight must be spared because of that link to
        // NEO.
        StaticGrenadeEntity grenade = new StaticGrenadeEntity(level, thrower);
        var drop = h.m_177227_(new Vec3(8.5, 6.5, 8.5));
        // Placed above the pig's block centre with a downward velocity of 0.6, so it falls
        // straight onto the pig, with the Knight one block away diagonally.
        grenade.m_6034_(drop.f_82479_, drop.f_82480_, drop.f_82481_);
        grenade.m_20334_(0.0, -0.6, 0.0);
        level.m_7967_(grenade);

        // The grenade must be gone, the pig must carry at least two Static stacks, and the nearby
        // Knight none.
        h.m_177361_(() -> {
            NeoGameTests.expect(!grenade.m_6084_(), "the grenade hasn't burst yet");
            NeoGameTests.expect(NeoEffects.staticStacks(pig) >= 2,
                    "the pig should carry 2 Static stacks, has " + NeoEffects.staticStacks(pig));
            NeoGameTests.expect(NeoEffects.staticStacks(knight) == 0,
                    "a NEO-thrown grenade must spare NEO");
        });
    }

    // ---- The gates: later phases bring the later army ----

    @GameTest(m_177046_ = "arena", m_177043_ = "m2c_phases", m_177042_ = 260)
    public static void laterArmyNeedsLaterPhases(GameTestHelper h) {
        // Unlike the other tests this one starts fresh with 100.0, and keeps the returned manager
        // to look up the infector's record.
        InfectionManager m = NeoGameTests.fresh(h, 100.0);
        ServerLevel level = h.m_177100_();
        NeoInfector infector = h.m_177176_(NeoEntities.INFECTOR.get(), new BlockPos(8, 4, 8));
        // The returned id is used both to fetch the record and to pick out only the mobs homed to
        // this infector.
        int id = infector.ensureRegistered(level);
        int cap = NeoConfig.MAX_NEO_MOBS_PER_INFECTOR.get();

        // The whole phase check runs in one delayed callback, with 160 ticks passing before it
        // spawns anything.
        h.m_177306_(160L, () -> {
            PhaseTracker.setSpeedMultiplier(0.0);
            // Raised to 200 so the 80 and then 120 forced spawn calls are not cut short by the
            // per-infector cap; the old cap is restored in finally.
            NeoConfig.MAX_NEO_MOBS_PER_INFECTOR.set(200);
            try {
                // Search box around the infector's position, reaching its range plus 16 blocks,
                // wide enough to catch mobs spawned at the edge of its area.
                var area = new AABB(m.record(id).pos()).m_82400_(m.record(id).range() + 16.0);
                for (int i = 0; i < 80; i++) {
                    // Eighty calls for phase 2, as the messages name it, to give the gate plenty
                    // of chances to let a later type through.
                    NeoSpawnDirector.spawnFor(level, m.record(id), 2, true);
                }
                // The four types that count as later army; any mob type not listed here may appear
                // in phase 2.
                Set<EntityType<?>> phase3 = Set.of(NeoEntities.COMMANDO.get(),
                        NeoEntities.WHIPPER.get(), NeoEntities.GRABBER.get(), NeoEntities.RAILGUN.get());
                var army = level.m_6443_(NeoArmyMob.class, area,
                        mob -> mob.homeInfectorId() == id);
                NeoGameTests.expect(!army.isEmpty(), "phase 2 should spawn something");
                NeoGameTests.expect(army.stream().noneMatch(mob -> phase3.contains(mob.m_6095_())),
                        "phase-3+ mobs spawned in phase 2");
                NeoGameTests.expect(army.stream().filter(mob -> mob instanceof NeoDrone).count()
                                <= NeoConfig.MAX_DRONES_PER_INFECTOR.get(), "too many Drones");
                // The phase-2 mobs are passed to m_146870_ before the phase-4 round, so that round
                // starts without them.
                army.forEach(Entity::m_146870_);

                for (int i = 0; i < 120; i++) {
                    // A hundred and twenty calls for phase 4, where at least one of the later
                    // types must now appear.
                    NeoSpawnDirector.spawnFor(level, m.record(id), 4, true);
                }
                army = level.m_6443_(NeoArmyMob.class, area,
                        mob -> mob.homeInfectorId() == id);
                NeoGameTests.expect(army.stream().anyMatch(mob -> phase3.contains(mob.m_6095_())),
                        "phase 4 should bring the later army");
                // The Railgun cap is checked only in this round, as the Drone cap is only in the
                // phase-2 round.
                NeoGameTests.expect(army.stream().filter(mob -> mob instanceof NeoRailgun).count()
                        <= NeoConfig.MAX_RAILGUNS_PER_INFECTOR.get(), "too many Railguns");
                army.forEach(Entity::m_146870_);
            } finally {
                NeoConfig.MAX_NEO_MOBS_PER_INFECTOR.set(cap);
            }
            // The infector is dealt with only after the finally block has put the mob cap back.
            infector.m_6074_();
            h.m_177412_();
        });
    }
}
