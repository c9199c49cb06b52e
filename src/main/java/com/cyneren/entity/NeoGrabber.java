/*
 * Runs a swarm mob that pulls mid-range targets in with a tendril, bites up close, and can turn a
 * killed mob into a NEO. TendrilGoal sits at priority 1, ahead of the melee goal at 2. When its
 * range and m_21574_ checks pass, it claims MOVE and LOOK and reels the target toward the grabber.
 * The melee goal then handles close combat, and each hit through m_7327_ adds static. The synced
 * DATA_GRABBING flag is true only between the tendril goal's start and stop, and isGrabbing reads
 * it. The static tryCorruptOnKill filters a victim and rolls for conversion, calling
 * onCorruptionFailed on a missed roll.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.registry.NeoSounds;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Grabber — the corruption arm of the swarm.
 *
 * It lashes out with a TENDRIL when something stands at mid-range and reels
 * the victim in. Its melee bite applies static; killing a survivor or a
 * vanilla mob can convert it into a NEO via {@link #tryCorruptOnKill}.
 */
public class NeoGrabber extends NeoArmyMob {

    /**
     * Synced boolean registered against this class. m_8097_ defines it as false, and only
     * TendrilGoal changes it, turning it on in m_8056_ and off in m_8041_.
     */
    private static final EntityDataAccessor<Boolean> DATA_GRABBING =
            SynchedEntityData.m_135353_(NeoGrabber.class, EntityDataSerializers.f_135035_);

    public NeoGrabber(EntityType<? extends NeoGrabber> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 34.0)
                .m_22268_(Attributes.f_22284_, 3.0)
                .m_22268_(Attributes.f_22281_, 5.0)
                .m_22268_(Attributes.f_22279_, 0.30)
                .m_22268_(Attributes.f_22278_, 0.2)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The entry has to be defined here with its default before isGrabbing or TendrilGoal reads
        // or sets it, because synced data has no value for an accessor that was never defined.
        this.f_19804_.m_135372_(DATA_GRABBING, false);
    }

    @Override
    protected void m_8099_() {
        // Lower priority numbers win, so the tendril at 1 takes over from the melee chase at 2
        // whenever its range check passes, and ReturnHomeGoal at 5 only runs when both are idle.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new TendrilGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, false));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 26.0D));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // The second target goal gets this::isNearHome as its condition, so whether it picks
        // targets depends on that inherited check.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    public boolean isGrabbing() {
        return this.f_19804_.m_135370_(DATA_GRABBING);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Static is added only when the parent attack reports a hit and the target is a
        // LivingEntity, with a value of 160 each time.
        if (hit && target instanceof LivingEntity living) {
            NeoEffects.addStatic(living, 160);
        }
        return hit;
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.GRABBER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.MITE_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.SCOUT_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // Scales the parent's value by 0.6; for example 1.0 becomes 0.6.
        return super.m_6100_() * 0.6F;
    }

    /**
     * Tries to convert a killed mob into a NEO. Survivors always convert;
     * other mobs roll the configured corrupt chance. Players, NEOs, already
     * corrupted mobs and (unless allowed by config) bosses are skipped.
     */
    public static boolean tryCorruptOnKill(LivingEntity victim) {
        // The checks run in order and each one returns false with no side effects, so only a
        // victim that passes every filter and then misses the roll gets the static burst.
        if (!(victim instanceof Mob mob)) return false;
        if (victim instanceof Player) return false;
        if (Corruption.isCorrupted(victim)) return false;
        if (victim instanceof NeoMob) return false;
        if (!NeoConfig.GRABBER_CORRUPTS_BOSSES.get()
                && victim.m_6095_().m_204039_(Tags.EntityTypes.BOSSES)) {
            return false;
        }
        // Survivors skip the roll. Other mobs succeed when a draw from the victim's random source
        // is below the configured chance, so a chance of 0.25 passes on a draw of 0.2 and fails on
        // 0.3.
        boolean success = (victim instanceof SurvivorEntity)
                || victim.m_217043_().m_188500_() < NeoConfig.GRABBER_CORRUPT_CHANCE.get();
        if (!success) {
            // The roll missed: the body rejects it in a burst of static.
            onCorruptionFailed(mob);
            return false;
        }
        // Health is set to half its maximum but at least 1 before corrupt runs. A maximum of 20
        // gives 10, and a maximum of 1 gives 1.
        mob.m_21153_(Math.max(1.0F, mob.m_21233_() * 0.5F));
        Corruption.corrupt(mob);
        mob.f_19802_ = 20;
        return true;
    }

    /** A corruption that fails leaves a flash of static, not a body. */
    public static void onCorruptionFailed(Mob victim) {
        // The method returns on a non-server level, so neither the effects nor
        // DeformedHooks.onFailedCorruption run there.
        if (!(victim.f_19853_ instanceof ServerLevel server)) return;
        // Sends 40 magenta dust particles centred at half the victim's height and spread by its
        // width and height. A further 12 particles of a second type follow.
        server.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.5F),
                victim.m_20185_(), victim.m_20227_(0.5D), victim.m_20189_(), 40,
                victim.m_20205_() * 0.6D, victim.m_20206_() * 0.4D, victim.m_20205_() * 0.6D, 0.0D);
        server.m_8767_(ParticleTypes.f_123765_, victim.m_20185_(), victim.m_20227_(0.5D), victim.m_20189_(), 12, 0.3D, 0.4D, 0.3D, 0.02D);
        server.m_6263_(null, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(),
                NeoSounds.GLITCH.get(), SoundSource.HOSTILE, 1.0F, 0.5F);
        DeformedHooks.onFailedCorruption(victim);
    }

    /**
     * Start point of the tendril beam: 62% of body height above the feet, then 0.6 forward along
     * the vector built from f_20883_. For a mob 2.0 tall this starts 1.24 up.
     */
    Vec3 hand() {
        Vec3 forward = Vec3.m_82498_(0.0F, f_20883_);
        return m_20182_().m_82520_(0.0D, m_20206_() * 0.62D, 0.0D).m_82549_(forward.m_82490_(0.6D));
    }

    /** Whips its tendril at a target 3 to 8 blocks away and pulls it in. */
    static class TendrilGoal extends Goal {
        private final NeoGrabber mob;
        /**
         * Starting at 40 makes a new goal wait 40 calls of m_8036_ before its first tendril.
         * m_8041_ sets it to 100 after every use.
         */
        private int cooldown = 40;
        /**
         * Remaining pull length: m_8056_ sets it to 18, and each server-side m_8037_ call lowers
         * it by one.
         */
        private int pullTicks;

        TendrilGoal(NeoGrabber mob) {
            this.mob = mob;
            // Claiming MOVE and LOOK keeps other goals that need these flags from steering the mob
            // while the tendril runs.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown only counts down inside this start check, so it advances only while the
            // selector is asking whether this goal can start.
            if (cooldown > 0) {
                cooldown--;
                return false;
            }
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            double dist = mob.m_20270_(target);
            // Accepts distances from 3.0 to 8.0 inclusive. Anything nearer is left to the melee
            // goal.
            return dist >= 3.0D && dist <= 8.0D && mob.m_21574_().m_148306_(target);
        }

        @Override
        public void m_8056_() {
            pullTicks = 18;
            mob.f_19804_.m_135381_(DATA_GRABBING, true);
            mob.m_21573_().m_26573_();
            mob.f_19853_.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), NeoSounds.GRABBER_TENDRIL.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
        }

        @Override
        public boolean m_8045_() {
            LivingEntity target = mob.m_5448_();
            // The pull continues while ticks remain and the target is alive and farther than 1.6.
            // Reaching 1.6 or closer ends it early, and losing the target ends it at once.
            return pullTicks > 0 && target != null && target.m_6084_() && mob.m_20270_(target) > 1.6D;
        }

        @Override
        public void m_8041_() {
            mob.f_19804_.m_135381_(DATA_GRABBING, false);
            // The 100 cooldown applies however the goal ended, whether the pull time ran out, the
            // target got close, or the target died.
            cooldown = 100;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            // If this returns early, pullTicks does not drop, but m_8045_ still ends the goal when
            // the target is missing.
            if (target == null || !(mob.f_19853_ instanceof ServerLevel server)) return;
            pullTicks--;
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            Vec3 from = mob.hand();
            Vec3 to = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
            LaserUtil.beam(server, from, to, 0xD81EA8, 0.07F, 2);

            // Reel the target toward the grabber over a handful of ticks.
            Vec3 pull = mob.m_20182_().m_82546_(target.m_20182_()).m_82541_().m_82490_(0.32D);
            // Keeps 40% of the target's velocity, then adds the x and z parts of a 0.32-long
            // vector toward the grabber, plus a fixed 0.06 upward. Because that vector is
            // normalised in three dimensions, a height difference shrinks the horizontal pull
            // below 0.32.
            target.m_20256_(target.m_20184_().m_82490_(0.4D).m_82520_(pull.f_82479_, 0.06D, pull.f_82481_));
            target.f_19864_ = true;
            target.f_19789_ = 0.0F;
        }
    }
}
