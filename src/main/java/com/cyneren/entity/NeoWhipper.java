/*
 * Defines a hostile mob that fights in melee and, from a short distance, runs a timed whip lash
 * that damages, shocks, pulls and may disarm its target. The lash goal reads and resets the shared
 * lashCooldown counter and writes the synced DATA_LASH counter, while the mob's own update counts
 * both down on the server. getLash turns DATA_LASH into a 0-to-1 progress value for client
 * rendering. drawWhip, starting from the point hand() computes, draws the visible whip as a chain
 * of beam segments.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Whipper: a melee mob that also lashes targets a few blocks away with an
 * energy whip, pulling them closer and sometimes disarming them.
 */
public class NeoWhipper extends NeoArmyMob {

    /**
     * Length of one lash in goal updates; also the starting value of the synced lash counter and
     * the divisor in getLash.
     */
    public static final int LASH_TICKS = 10;
    /**
     * Counter shared with clients, set to LASH_TICKS when a lash starts and lowered by one per
     * server update until it reaches 0.
     */
    private static final EntityDataAccessor<Integer> DATA_LASH =
            SynchedEntityData.m_135353_(NeoWhipper.class, EntityDataSerializers.f_135028_);

    /**
     * Value of DATA_LASH from the previous update, kept so getLash can interpolate between two
     * updates.
     */
    private int oldLash;
    /**
     * Starts at LASH_TICKS, so a newly created whipper must wait that many server updates before
     * its first lash.
     */
    private int lashCooldown = LASH_TICKS;

    public NeoWhipper(EntityType<? extends NeoWhipper> type, Level level) {
        super(type, level);
        this.f_21364_ = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 28.0)
                .m_22268_(Attributes.f_22284_, 3.0)
                .m_22268_(Attributes.f_22281_, 4.0)
                .m_22268_(Attributes.f_22279_, 0.32)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // The lash counter must be registered here before DATA_LASH is read or set anywhere.
        this.f_19804_.m_135372_(DATA_LASH, 0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // Priority 1 ranks the lash above melee at 2; both claim movement, so a usable lash takes
        // over from melee until it ends.
        this.f_21345_.m_25352_(1, new LashGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.2, true));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 26));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.85));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Only targets that pass isNearHome are picked by this goal, while HurtByTargetGoal at
        // priority 1 can still pick any attacker.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    public float getLash(float partialTick) {
        // Interpolates the counter and maps it so progress climbs as the counter falls: with
        // oldLash 4, current 3 and partialTick 0.5, v is 3.5 and the result is 1 - 3.5/10 = 0.65;
        // a counter of 0 gives 0, meaning no lash is shown.
        float v = Mth.m_14179_(partialTick, this.oldLash, this.f_19804_.m_135370_(DATA_LASH));
        return v <= 0.0f ? 0.0f : 1.0f - v / (float) LASH_TICKS;
    }

    @Override
    public void m_8119_() {
        // Captured before the parent update and before the decrement below, so oldLash holds the
        // value from one update earlier.
        this.oldLash = this.f_19804_.m_135370_(DATA_LASH);
        super.m_8119_();
        // Clients only keep oldLash current; both counters change on the server alone.
        if (this.f_19853_.f_46443_) {
            return;
        }
        if (this.f_19804_.m_135370_(DATA_LASH) > 0) {
            this.f_19804_.m_135381_(DATA_LASH, this.f_19804_.m_135370_(DATA_LASH) - 1);
        }
        if (this.lashCooldown > 0) {
            this.lashCooldown--;
        }
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.WHIPPER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource s) {
        return NeoSounds.SCOUT_HURT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.SCOUT_DEATH.get();
    }

    Vec3 hand() {
        // The look direction comes from body yaw with pitch 0, so it is horizontal; right is that
        // vector turned a quarter turn, e.g. look (0,0,1) gives right (-1,0,0).
        Vec3 look = Vec3.m_82498_(0.0f, this.f_20883_);
        Vec3 right = new Vec3(-look.f_82481_, 0.0, look.f_82479_);
        // The hand point is 60% of body height above the feet, shifted 0.35 along right and 0.3
        // forward.
        return this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.6, 0.0)
                .m_82549_(right.m_82490_(0.35)).m_82549_(look.m_82490_(0.3));
    }

    /** Draws the whip as an arched chain of beam segments. */
    public static void drawWhip(ServerLevel level, Vec3 from, Vec3 to) {
        // Six straight segments approximate the curve; each point lies on the line from from to
        // to, raised by sin(t*pi) times 12% of the length, so the arch is zero at both ends and
        // highest mid-way: a 5-block whip peaks 0.6 blocks above the line.
        int segs = 6;
        Vec3 prev = from;
        double len = from.m_82554_(to);
        for (int i = 1; i <= segs; i++) {
            double t = i / (double) segs;
            Vec3 p = from.m_165921_(to, t).m_82520_(0.0, Math.sin(t * Math.PI) * len * 0.12, 0.0);
            // The final segment, which ends at the target, gets a different colour from the rest.
            LaserUtil.beam(level, prev, p, i == segs ? 0xFFFFFF : 0xFF2EC8,
                    0.045f, 5);
            prev = p;
        }
    }

    /**
     * Whip attack goal: starts from 1.2 to 6 blocks away with the target in view, lasts LASH_TICKS
     * updates, strikes once on the fourth, then sets a fresh cooldown when it stops.
     */
    static class LashGoal extends Goal {

        private final NeoWhipper mob;
        private int ticks;
        private boolean struck;

        LashGoal(NeoWhipper mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The cooldown field is shared with the mob, which lowers it each server update, so
            // this check reopens once it hits 0.
            if (this.mob.lashCooldown > 0) {
                return false;
            }
            LivingEntity target = this.mob.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            double d = this.mob.m_20270_(target);
            // Under 1.2 blocks the lash is skipped, leaving close range to the melee goal.
            return d >= 1.2 && d <= 6.0 && this.mob.m_21574_().m_148306_(target);
        }

        @Override
        public void m_8056_() {
            this.ticks = 0;
            this.struck = false;
            // Stops pathing and sets the synced counter so clients begin the lash animation in the
            // same update.
            this.mob.m_21573_().m_26573_();
            this.mob.f_19804_.m_135381_(DATA_LASH, LASH_TICKS);
            this.mob.m_6674_(InteractionHand.MAIN_HAND);
        }

        @Override
        public boolean m_8045_() {
            return this.ticks < LASH_TICKS;
        }

        @Override
        public void m_8041_() {
            // Cooldown is 30 to 44 updates, since the random bound 15 yields 0 to 14.
            this.mob.lashCooldown = 30 + this.mob.f_19796_.m_188503_(15);
        }

        @Override
        public boolean m_183429_() {
            // Runs every update so the fourth-update strike timing and the LASH_TICKS length stay
            // exact.
            return true;
        }

        @Override
        public void m_8037_() {
            this.ticks++;
            LivingEntity target = this.mob.m_5448_();
            if (target == null || !(this.mob.f_19853_ instanceof ServerLevel level)) {
                return;
            }
            this.mob.m_21563_().m_24960_(target, 30.0f, 30.0f);

            // struck is set before the range check, so a lash that finds the target out of range
            // or hidden does not try again within the same run.
            if (!this.struck && this.ticks >= 4) {
                this.struck = true;
                // Allows 6.5 blocks instead of 6, so a target drifting slightly away during the
                // windup is still hit.
                if (this.mob.m_20270_(target) > 6.5
                        || !this.mob.m_21574_().m_148306_(target)) {
                    return;
                }
                // The whip cracks and lashes across the victim.
                drawWhip(level, this.mob.hand(),
                        target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.6, 0.0));
                level.m_6263_(null, target.m_20185_(), target.m_20186_(), target.m_20189_(),
                        NeoSounds.WHIP_CRACK.get(), SoundSource.HOSTILE, 1.3f,
                        0.9f + this.mob.f_19796_.m_188501_() * 0.2f);
                float damage = (float) (NeoConfig.WHIPPER_DAMAGE.get()
                        * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
                // If the damage is refused, the static effect, pull and disarm are all skipped.
                if (!target.m_6469_(DamageSource.m_19370_(this.mob), damage)) {
                    return;
                }
                NeoEffects.addStatic(target, 160);
                // Drag back toward the whipper.
                Vec3 yank = this.mob.m_20182_().m_82546_(target.m_20182_())
                        .m_82542_(1.0, 0.0, 1.0).m_82541_().m_82490_(0.7);
                target.m_20256_(target.m_20184_().m_82520_(yank.f_82479_, 0.3, yank.f_82481_));
                // Marks the target so its changed velocity is sent to clients.
                target.f_19864_ = true;
                disarm(target);
            }
        }

        private void disarm(LivingEntity target) {
            // Players and other mobs have separate config switches; the roll happens only when the
            // matching one is on.
            boolean allowed = target instanceof Player
                    ? NeoConfig.WHIPPER_DISARMS_PLAYERS.get()
                    : NeoConfig.WHIPPER_DISARMS_MOBS.get();
            if (!allowed) {
                return;
            }
            // Succeeds when the random float is below the odds: 8% for players, 25% for mobs.
            float odds = target instanceof Player ? 0.08f : 0.25f;
            if (this.mob.f_19796_.m_188501_() >= odds) {
                return;
            }
            ItemStack held = target.m_21205_();
            if (held.m_41619_()) {
                return;
            }
            // The hand is emptied before the stack is dropped, so the item exists only once, as
            // the dropped copy.
            target.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
            if (target instanceof Player player) {
                player.m_36176_(held, true);
            } else {
                target.m_5552_(held, 0.5f);
            }
        }
    }

}
