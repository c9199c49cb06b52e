/*
 * Runs a ranged soldier mob that takes targets from being hurt and from NeoTargetGoal limited by
 * isNearHome. BurstFireGoal drives it during a fight: each tick it moves and strafes to keep a
 * middle distance, fires three-shot laser bursts through LaserUtil, and on a separate clock may
 * throw a StaticGrenadeEntity. The synced aiming flag is set only by that goal.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Neo Commando — the workhorse soldier with a cyan laser carbine. Holds
 * position at mid range while strafing, fires bursts, and occasionally lobs a
 * static grenade.
 */
public class NeoCommando extends NeoArmyMob {

    private static final EntityDataAccessor<Boolean> DATA_AIMING =
            SynchedEntityData.m_135353_(NeoCommando.class, EntityDataSerializers.f_135035_);

    public NeoCommando(EntityType<? extends NeoCommando> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 30.0)
                .m_22268_(Attributes.f_22284_, 5.0)
                .m_22268_(Attributes.f_22281_, 3.0)
                .m_22268_(Attributes.f_22279_, 0.28)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_AIMING, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new BurstFireGoal(this));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 28.0));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 12.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    public boolean isAiming() { return f_19804_.m_135370_(DATA_AIMING); }
    void setAiming(boolean aiming) { f_19804_.m_135381_(DATA_AIMING, aiming); }

    @Override
    protected double guardRadius() { return 44.0; }

    @Override protected SoundEvent m_7515_() { return NeoSounds.COMMANDO_RADIO.get(); }
    @Override protected SoundEvent m_7975_(DamageSource source) { return NeoSounds.SCOUT_HURT.get(); }
    @Override protected SoundEvent m_5592_() { return NeoSounds.SCOUT_DEATH.get(); }

    /**
     * Shot origin at 72% of body height, pushed 0.7 blocks forward along the direction from the
     * mob's pitch and head yaw.
     */
    Vec3 muzzle() {
        Vec3 look = Vec3.m_82498_(m_146909_(), f_20885_);
        return m_20182_().m_82520_(0, m_20206_() * 0.72, 0).m_82549_(look.m_82490_(0.7));
    }

    /** Ranged burst controller: shoot 3, cooldown; grenade on a longer clock. */
    static class BurstFireGoal extends Goal {
        private final NeoCommando mob;
        /**
         * Ticks until the next burst may begin. It counts down only between bursts.
         */
        private int cooldown;
        private int burstLeft;
        private int burstDelay;
        /**
         * Set once when the goal is created and not reset on start, so the first grenade check
         * comes 80 ticks into the goal's life.
         */
        private int grenadeCooldown = 80;
        private int seeTime;
        /**
         * -1 marks that the mob is chasing rather than strafing. Raising it to 0 begins a new
         * 25-tick strafe window.
         */
        private int strafeTime = -1;
        private boolean strafeLeft;

        BurstFireGoal(NeoCommando mob) {
            this.mob = mob;
            m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = mob.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public void m_8056_() {
            mob.m_21561_(true);
            // A 15-tick delay keeps the first burst from firing as soon as a target is acquired.
            this.cooldown = 15;
            this.seeTime = 0;
        }

        @Override
        public void m_8041_() {
            mob.m_21561_(false);
            mob.setAiming(false);
            // Clears strafing input so the mob does not keep sliding after combat ends.
            mob.m_21566_().m_24988_(0, 0);
            burstLeft = 0;
        }

        @Override
        public boolean m_183429_() { return true; }

        @Override
        public void m_8037_() {
            LivingEntity target = mob.m_5448_();
            if (target == null) { return; }
            double dist = mob.m_20270_(target);
            boolean canSee = mob.m_21574_().m_148306_(target);
            seeTime = canSee ? seeTime + 1 : 0;

            // Movement: hold at 7-13 blocks, strafing and switching direction occasionally.
            if (!canSee || dist > 16) {
                // A hidden target or one beyond 16 blocks is chased by pathing instead of by
                // strafing.
                mob.m_21573_().m_5624_(target, 1.1);
                strafeTime = -1;
            } else {
                mob.m_21573_().m_26573_();
                if (++strafeTime >= 25) {
                    // Every 25 ticks there is a 35% chance to switch strafe direction.
                    if (mob.m_217043_().m_188501_() < 0.35f) strafeLeft = !strafeLeft;
                    strafeTime = 0;
                }
                // Backs off under 7 blocks, closes in slowly over 13, and keeps its distance in
                // between, while strafing sideways at 0.45.
                float forward = dist < 7 ? -0.7f : (dist > 13 ? 0.3f : 0.0f);
                mob.m_21566_().m_24988_(forward, strafeLeft ? 0.45f : -0.45f);
            }
            mob.m_21563_().m_24960_(target, 30.0F, 30.0F);
            mob.m_21391_(target, 30.0F, 30.0F);

            // Trigger pulls: 3-round bursts with a cooldown between.
            if (burstLeft > 0) {
                // A burst starts with burstDelay 0, so shots land on the next tick and then 4
                // ticks apart: ticks 1, 5 and 9. A shot is skipped, but still spent, while the
                // target is hidden.
                if (--burstDelay <= 0) {
                    if (canSee) shoot(target);
                    burstLeft--;
                    burstDelay = 4;
                }
            } else if (--cooldown <= 0 && canSee && seeTime >= 8 && dist <= 24) {
                burstLeft = 3;
                burstDelay = 0;
                cooldown = NeoConfig.COMMANDO_BURST_COOLDOWN.get();
            }
            // Shows as aiming during a burst and in the last 20 ticks of cooldown while the target
            // is visible.
            mob.setAiming(burstLeft > 0 || (canSee && cooldown < 20));

            // Grenades: occasional lob at targets 5-14 blocks away.
            if (--grenadeCooldown <= 0) {
                // Checked every 60 ticks. A throw, at 35% chance and 5 to 14 blocks, pushes the
                // next check out to 240 ticks.
                grenadeCooldown = 60;
                if (NeoConfig.COMMANDO_GRENADES.get()
                        && dist >= 5 && dist <= 14
                        && mob.m_217043_().m_188501_() < 0.35f) {
                    throwGrenade(target);
                    grenadeCooldown = 240;
                }
            }
        }

        private void shoot(LivingEntity target) {
            if (!(mob.f_19853_ instanceof ServerLevel level)) return;
            Vec3 from = mob.muzzle();
            // Spread rides difficulty: hard units shoot like marksmen.
            double spread = switch (level.m_46791_()) {
                case PEACEFUL, EASY -> 0.7;
                case NORMAL -> 0.4;
                case HARD -> 0.2;
            };
            // Aims at 55% of the target's height, with Gaussian noise on each axis scaled by the
            // difficulty spread.
            Vec3 aim = target.m_20182_().m_82520_(
                    mob.m_217043_().m_188583_() * spread,
                    target.m_20206_() * 0.55 + mob.m_217043_().m_188583_() * spread,
                    mob.m_217043_().m_188583_() * spread);
            float damage = (float) (NeoConfig.COMMANDO_DAMAGE.get() * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
            // Range 26. Neo entities are excluded, so the laser does not hit allies.
            LaserUtil.fire(level, mob, from, aim.m_82546_(from), 26.0, damage,
                    e -> !NeoFaction.isNeo(e),
                    LaserUtil.CYAN, 0.09f, NeoSounds.COMMANDO_FIRE.get());
            mob.m_6674_(InteractionHand.MAIN_HAND);
        }

        private void throwGrenade(LivingEntity target) {
            StaticGrenadeEntity grenade = new StaticGrenadeEntity(mob.f_19853_, mob);
            Vec3 to = target.m_20182_().m_82546_(mob.m_20182_());
            double horizontal = Math.sqrt(to.f_82479_ * to.f_82479_ + to.f_82481_ * to.f_82481_);
            // Lob arc: aim up-forward so gravity brings it down on the target.
            grenade.m_6686_(to.f_82479_, to.f_82480_ + horizontal * 0.25, to.f_82481_, 0.9f + (float) horizontal * 0.025f, 4.0f);
            mob.f_19853_.m_7967_(grenade);
            mob.f_19853_.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    NeoSounds.GRENADE_THROW.get(), SoundSource.HOSTILE, 1.0f, 1.0f);
            mob.m_6674_(InteractionHand.OFF_HAND);
        }
    }
}
