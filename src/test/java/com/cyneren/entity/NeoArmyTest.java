package com.cyneren.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cyneren.NeoScene;
import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoEntities;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each NEO army mob's own attack in a running server, each in its own corner of the flat world. */
class NeoArmyTest {
    /**
     * One server serves the whole class; each test works at its own spot 100 blocks from the
     * others, so a new test needs a new spot.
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

    /** A pig that stands still; a tough one survives long enough to show a second hit. */
    static Pig pig(double x, double z, double health) {
        Pig pig = spawn(EntityType.f_20510_, x, z);
        pig.m_21557_(true);
        pig.m_21051_(Attributes.f_22276_).m_22100_(health);
        pig.m_21153_((float) health);
        return pig;
    }

    /** A mob held in place: with no walking speed it can't close in, so its ranged attack lands first. */
    static <T extends Mob> T planted(T mob) {
        mob.m_21051_(Attributes.f_22279_).m_22100_(0);
        return mob;
    }

    /**
     * The condition is checked before each tick, so it may run zero ticks; after at most max ticks
     * the condition's last value is returned.
     */
    static boolean tickUntil(int max, BooleanSupplier done) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Main.tick(server, 1);
        return done.getAsBoolean();
    }

    static boolean hurt(Pig pig) {
        return pig.m_21223_() < pig.m_21233_();
    }

    /**
     * Counts over a cube of side 2r + 1 (r = 4: 729 spots). With block null any block of type kind
     * counts; otherwise only that exact block.
     */
    static long count(BlockPos c, int r, Class<?> kind, Block block) {
        return BlockPos.m_121990_(c.m_7918_(-r, -r, -r), c.m_7918_(r, r, r)).map(level::m_8055_)
                .filter(s -> block == null ? kind.isInstance(s.m_60734_()) : s.m_60734_() == block).count();
    }

    @Test
    void infectorRalliesNeoOntoItsAttackerAndAsHiveBreedsMites() {
        NeoInfector infector = spawn(NeoEntities.INFECTOR.get(), 0.5, 1000.5);
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), 5.5, 1000.5);
        knight.m_21557_(true);
        ServerPlayer player = Main.join(server, "Alex");
        player.m_6027_(0.5, 4, 1003.5);
        Main.tick(server, 2);
        // One hit on the infector must turn the held knight onto the player 3 blocks from it.
        assertTrue(infector.m_6469_(DamageSource.m_19344_(player), 2));
        assertSame(player, knight.m_5448_());
        // Hive settings are shared by every test on this server; the mite interval goes back to 30
        // at the end.
        NeoConfig.HIVE_MIN_BLOCKS.set(0);
        NeoConfig.HIVE_MITE_SECONDS.set(1);
        // With no blocks needed, an age far beyond any limit and one mite a second, a mite should
        // turn up within 60 ticks.
        InfectionManager.get(level).setAgeForTests(infector.getInfectorId(), 10_000_000L);
        assertTrue(tickUntil(60, () -> !level.m_45976_(NeoMite.class, infector.m_20191_().m_82400_(8)).isEmpty()));
        NeoConfig.HIVE_MITE_SECONDS.set(30);
    }

    @Test
    void knightDashesAtATargetInMidRange() {
        // Walking in, the knight's range at the end of its dash cooldown hangs on when it first saw
        // the pig; held 5 blocks off, the dash always reaches and no sword blow comes first.
        NeoKnight knight = planted(spawn(NeoEntities.KNIGHT.get(), 100.5, 0.5));
        Pig pig = pig(105.5, 0.5, 20);
        boolean[] dashed = {false};
        // dashed is a one-cell array so the lambda can set it; |= latches it, since the dash may
        // be over by the tick the pig is hurt, and && keeps the health check off until a dash is
        // seen.
        assertTrue(tickUntil(400, () -> (dashed[0] |= knight.dashTicks() > 0) && hurt(pig)));
        // 20 - 8 = 12; a sword blow would leave 13.
        assertEquals(12, pig.m_21223_(), "the dash deals 8, a sword blow 7");
    }

    @Test
    void boomerBlastKillsItsTargetSparesNeoAndInfectsTheGround() {
        NeoBoomer boomer = spawn(NeoEntities.BOOMER.get(), 200.5, 0.5);
        Pig pig = pig(204.5, 0.5, 10);
        NeoKnight knight = spawn(NeoEntities.KNIGHT.get(), 198.5, 0.5);
        knight.m_21557_(true);
        // It may stroll before it sees the pig, so the ground is counted where it blew.
        BlockPos[] at = {boomer.m_20183_()};
        // Removal of the boomer marks the blast; its last position before that is kept.
        assertTrue(tickUntil(400, () -> {
            if (!boomer.m_213877_()) at[0] = boomer.m_20183_();
            return boomer.m_213877_();
        }));
        assertFalse(pig.m_6084_());
        // The knight 2 blocks behind the boomer must keep full health.
        assertEquals(knight.m_21233_(), knight.m_21223_());
        // More than 50 NEO blocks in the 9 × 9 × 9 cube around where it blew.
        assertTrue(count(at[0], 4, NeoBlock.class, null) > 50);
    }

    @Test
    void builderRepairsItsInfectorAndWallsOffAThreat() {
        NeoInfector infector = spawn(NeoEntities.INFECTOR.get(), 300.5, 0.5);
        spawn(NeoEntities.BUILDER.get(), 302.5, 0.5);
        pig(311.5, 0.5, 10);
        Main.tick(server, 45);
        infector.m_6469_(DamageSource.f_19318_, 20);
        float hp = infector.m_21223_();
        assertTrue(tickUntil(400, () -> infector.m_21223_() > hp), "the builder heals its infector");
        // Exactly six barrier blocks within 4 blocks of the infector.
        assertTrue(tickUntil(600, () -> count(infector.m_20183_(), 4, null, NeoBlocks.HARDLIGHT_BARRIER.get()) == 6));
    }

    @Test
    void commandoShootsFromRange() {
        NeoCommando commando = spawn(NeoEntities.COMMANDO.get(), 400.5, 0.5);
        Pig pig = pig(410.5, 0.5, 100);
        assertTrue(tickUntil(200, () -> hurt(pig)));
        // More than 5 blocks apart on the tick the pig is first hurt, so the hit came from range.
        assertTrue(commando.m_20270_(pig) > 5);
    }

    @Test
    void railgunChargesAShotFromRange() {
        // Walking in, it would start its charge at a range set by when it first saw the pig; from
        // far off its line meets the ground short of the pig. Held 6 blocks off, the shot lands.
        NeoRailgun railgun = planted(spawn(NeoEntities.RAILGUN.get(), 500.5, 0.5));
        Pig pig = pig(506.5, 0.5, 100);
        assertTrue(tickUntil(300, () -> hurt(pig)));
        // 100 - 14 = 86.
        assertEquals(86, pig.m_21223_(), "the shot deals 14, a blow 9");
        assertTrue(railgun.m_20270_(pig) > 4);
    }

    @Test
    void droneTagsItsTarget() {
        // A patrol that lifts it more than 4 blocks over the pig before it picks its target hides
        // the pig from its search; held on the ground (no flying speed either), it tags from here.
        planted(spawn(NeoEntities.DRONE.get(), 600.5, 0.5)).m_21051_(Attributes.f_22280_).m_22100_(0);
        Pig pig = pig(608.5, 0.5, 10);
        assertTrue(tickUntil(200, () -> pig.m_21023_(NeoEffects.TAGGED.get())));
    }

    @Test
    void whipperLashGivesStaticAndPullsTheTarget() {
        // Held in place it can only lash: walking in, a quick first sight brings a melee blow first.
        NeoWhipper whipper = planted(spawn(NeoEntities.WHIPPER.get(), 700.5, 0.5));
        Pig pig = pig(704.5, 0.5, 20);
        assertTrue(tickUntil(200, () -> hurt(pig)));
        // One lash gives one stack; negative x motion means a pull from x 704.5 toward the whipper
        // at 700.5.
        assertEquals(1, NeoEffects.staticStacks(pig));
        assertTrue(pig.m_20184_().f_82479_ < 0, "yanked toward the whipper");
    }

    @Test
    void deformedSpitsBileThatHitsFromRange() {
        // The bile's spread is random: held 5.5 blocks off, too near for a glitch step, every
        // throw hits a still golem, whose big box no spread misses.
        planted(spawn(NeoEntities.DEFORMED.get(), 800.5, 0.5));
        IronGolem golem = spawn(EntityType.f_20460_, 806.0, 0.5);
        golem.m_21557_(true);
        golem.m_21051_(Attributes.f_22276_).m_22100_(20);
        golem.m_21153_(20);
        AABB box = new AABB(790, 0, -10, 830, 20, 10);
        // Waits up to 300 ticks for a bile anywhere in a box around both, then up to 40 for it to
        // be removed.
        assertTrue(tickUntil(300, () -> !level.m_45976_(BileEntity.class, box).isEmpty()));
        BileEntity bile = level.m_45976_(BileEntity.class, box).get(0);
        assertTrue(tickUntil(40, bile::m_213877_));
        // 20 - 4 = 16; a claw would leave 13. The one bile gives two stacks.
        assertEquals(16, golem.m_21223_(), "bile deals 4, a claw 7");
        assertEquals(2, NeoEffects.staticStacks(golem));
    }

    @Test
    void juggernautSlamHurtsAroundItAndInfectsTheGround() {
        NeoJuggernaut jug = spawn(NeoEntities.JUGGERNAUT.get(), 900.5, 0.5);
        Pig pig = pig(904.5, 0.5, 100);
        // Waits for action() to read 1, then allows 40 ticks for the pig to be hurt.
        assertTrue(tickUntil(200, () -> jug.action() == 1));
        assertTrue(tickUntil(40, () -> hurt(pig)));
        // Radius 6 gives a 13-block cube, 2197 spots; more than 20 must be NEO.
        assertTrue(count(jug.m_20183_(), 6, NeoBlock.class, null) > 20);
    }
}
