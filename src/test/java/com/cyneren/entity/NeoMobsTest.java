/*
 * Runs the NEO mobs in one server that is started once for the whole class and stopped after the
 * last test. Tests spawn through NeoScene.spawn, then either call an attack or damage directly, or
 * tick until a condition holds with tickUntil. Some tests switch NeoConfig values only around a
 * spawn, or force a random outcome with a chance of 1.0 or 0.0, so that a mob behaves one set way.
 */
package com.cyneren.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.config.NeoConfig;
import com.cyneren.config.NeoConfig.PassiveBehavior;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.registry.NeoEntities;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The NEO mobs in a running server, each in its own corner of the flat world. */
class NeoMobsTest {
    /**
     * Static, so the single server and its world serve every test in the class.
     */
    @TempDir
    static Path dir;
    static MinecraftServer server;
    static ServerLevel level;

    @BeforeAll
    static void start() {
        server = Main.startServer(dir);
        level = server.m_129783_();
    }

    @AfterAll
    static void stop() {
        Main.stopServer(server);
    }

    static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        return NeoScene.spawn(level, type, x, z);
    }

    /**
     * The condition is checked before each tick and once more after the loop, so one already true
     * costs no ticks and at most max ticks run.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Main.tick(server, 1);
        return done.getAsBoolean();
    }

    @Test
    void miteAttacksAPigUntilItDies() {
        // A pig that flees NEO outruns a mite on open ground, so this one stays.
        NeoConfig.PASSIVE_MOB_BEHAVIOR.set(PassiveBehavior.IGNORE);
        Pig pig = spawn(EntityType.f_20510_, 2.5, 300.5);
        NeoConfig.PASSIVE_MOB_BEHAVIOR.set(PassiveBehavior.FLEE);
        spawn(NeoEntities.MITE.get(), 0.5, 300.5);
        // The message carries the pig's health, showing how far the mite got if the 1200 ticks run
        // out.
        assertTrue(tickUntil(1200, () -> !pig.m_6084_()), "the pig should die, health " + pig.m_21223_());
    }

    @Test
    void miteBiteGivesStaticAndNeverHurtsNeo() {
        Pig pig = spawn(EntityType.f_20510_, 900.5, 0.5);
        NeoMite mite = spawn(NeoEntities.MITE.get(), 901.5, 0.5);
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), 902.5, 0.5);
        // The bite is called directly with no ticking, so exactly one static stack is expected.
        // The same call on a knight returns false and leaves it at full health.
        assertTrue(mite.m_7327_(pig));
        assertEquals(1, NeoEffects.staticStacks(pig));
        assertFalse(mite.m_7327_(knight));
        assertEquals(knight.m_21233_(), knight.m_21223_());
    }

    @Test
    void scoutOnOpenGroundPlantsAnInfector() {
        NeoScout scout = spawn(NeoEntities.SCOUT.get(), 300.5, 300.5);
        assertTrue(tickUntil(3000, scout::isGuarding), "the scout should deploy, state " + scout.getState());
        // 400 pairs with a squared distance, so the infector must lie within 20 blocks of where
        // the scout stands.
        assertTrue(scout.getInfectorPos().m_123331_(scout.m_20183_()) < 400);
        // Exactly one living infector near that spot: the scout deploys one and only one.
        assertEquals(1, level.m_6443_(NeoInfector.class, new AABB(scout.getInfectorPos()).m_82400_(2), Entity::m_6084_).size());
    }

    @Test
    void knightTakesNoDamageFromAnArrowAtItsFront() {
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), -300.5, 10.5);
        knight.m_21557_(true);
        // Yaw, body and head are all set to 180, which faces negative z, toward the archer at z
        // 0.5. With all three set, the facing can't differ between them.
        knight.m_146922_(180);
        knight.f_20883_ = knight.f_20885_ = 180;
        Skeleton archer = spawn(EntityType.f_20524_, -300.5, 0.5);
        archer.m_21557_(true);
        float full = knight.m_21223_();
        // From z 6.5 flying +z, the arrow meets the knight at z 10.5 head-on. From z 14.5 flying
        // −z, it meets the knight from behind.
        shoot(archer, -300.5, 6.5, 1);
        assertEquals(full, knight.m_21223_(), "the shield faces the arrow");
        shoot(archer, -300.5, 14.5, -1);
        assertTrue(knight.m_21223_() < full, "an arrow from behind lands");
    }

    @Test
    void anAxeBlowDropsTheKnightsShieldForFiveSeconds() {
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), -600.5, 10.5);
        knight.m_21557_(true);
        knight.m_146922_(180);
        knight.f_20883_ = knight.f_20885_ = 180;
        Zombie axeman = spawn(EntityType.f_20501_, -599.5, 9.0);
        axeman.m_21557_(true);
        axeman.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.f_42386_));
        Skeleton archer = spawn(EntityType.f_20524_, -600.5, 0.5);
        archer.m_21557_(true);
        // The axe blow is dealt directly, and the shield must be down at once.
        axeman.m_7327_(knight);
        assertTrue(knight.isShieldDown());
        Main.tick(server, 20);
        float hp = knight.m_21223_();
        shoot(archer, -600.5, 6.5, 1);
        assertTrue(knight.m_21223_() < hp, "with the shield down a frontal arrow lands");
        // With the 20 ticks before the shot and the 20 inside shoot, 140 ticks have passed since
        // the blow, past five seconds (100 ticks).
        Main.tick(server, 100);
        assertFalse(knight.isShieldDown(), "the shield comes back");
    }

    /**
     * Spawns an arrow owned by the archer at height 5 and the given x, z, aimed along z by the
     * sign of dz. It then runs 20 ticks so the arrow can land before health is read.
     */
    private static void shoot(Skeleton archer, double x, double z, int dz) {
        Arrow arrow = new Arrow(level, archer);
        arrow.m_6034_(x, 5, z);
        arrow.m_6686_(0, 0, dz, 1.5F, 0);
        level.m_7967_(arrow);
        Main.tick(server, 20);
    }

    @Test
    void zombieNearAnInfectorTargetsIt() {
        spawn(NeoEntities.INFECTOR.get(), -300.5, -300.5);
        Zombie zombie = spawn(EntityType.f_20501_, -300.5, -292.5);
        // The zombie starts 8 blocks from the infector.
        assertTrue(tickUntil(200, () -> zombie.m_5448_() instanceof NeoInfector), "target " + zombie.m_5448_());
    }

    @Test
    void grabberKillRisesCorruptedOrDeformed() {
        NeoGrabber grabber = spawn(NeoEntities.GRABBER.get(), 600.5, 0.5);
        // A fleeing pig runs a random chase that can outlast the wait, so this one stays.
        NeoConfig.PASSIVE_MOB_BEHAVIOR.set(PassiveBehavior.IGNORE);
        Pig pig = spawn(EntityType.f_20510_, 601.5, 0.5);
        NeoConfig.PASSIVE_MOB_BEHAVIOR.set(PassiveBehavior.FLEE);
        // A chance of 1.0 makes the corrupted rise certain; the pig must then count as corrupted
        // and still be alive.
        NeoConfig.GRABBER_CORRUPT_CHANCE.set(1.0);
        assertTrue(tickUntil(600, () -> Corruption.isCorrupted(pig)), "the grabber's kill should rise corrupted");
        assertTrue(pig.m_6084_());
        // A chance of 0.0 forces the other outcome: a pig killed by damage sourced from the
        // grabber must leave exactly one NeoDeformed within 2 blocks of it.
        NeoConfig.GRABBER_CORRUPT_CHANCE.set(0.0);
        Pig other = spawn(EntityType.f_20510_, 601.5, 0.5);
        other.m_6469_(DamageSource.m_19370_(grabber), 100);
        assertFalse(other.m_6084_());
        assertEquals(1, level.m_6443_(NeoDeformed.class, new AABB(other.m_20183_()).m_82400_(2), e -> true).size());
    }

    @Test
    void juggernautTakesHalfFromArrowsAndFullFromExplosions() {
        NeoJuggernaut jug = spawn(NeoEntities.JUGGERNAUT.get(), 0.5, -600.5);
        Skeleton archer = spawn(EntityType.f_20524_, 0.5, -590.5);
        float hp = jug.m_21223_();
        jug.m_6469_(DamageSource.m_19346_(new Arrow(level, archer), archer), 20);
        float arrow = hp - jug.m_21223_();
        jug.f_19802_ = 0;
        jug.m_6469_(DamageSource.m_19358_(null), 10);
        // If the arrow of 20 takes a, the explosion of 10 must also take a, so health ends at hp −
        // 2a. With no other reduction, halving gives 10 and the full explosion 10.
        assertEquals(arrow, hp - arrow - jug.m_21223_(), 1e-4, "an arrow of 20 hurts as an explosion of 10");
        assertTrue(arrow > 0);
    }
}
