/*
 * A stationary sniper mob keeps its charge progress in a synced integer, DATA_CHARGE, which
 * ChargeShotGoal writes on the server and getCharge reads back as a fraction of
 * RAILGUN_CHARGE_TICKS. While the goal runs, it holds the mob in place, turns it toward the target
 * and adds one to the charge per tick. It also draws an aim beam every third tick and particles
 * every fifth. When the charge reaches the configured maximum, it fires a piercing shot along the
 * barrel line and pushes the counter past the maximum so the goal ends. Stopping clears the synced
 * charge and sets a cooldown. m_8119_ copies the charge into oldCharge before the superclass tick,
 * so getCharge can blend the previous and current values.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.faction.NeoFaction;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Railgun mob. It stands still while charging a shot, showing an aim beam along
 * its look line, and once fully charged fires a piercing bolt down that line.
 */
public class NeoRailgun extends NeoArmyMob {

    /**
     * Charge ticks shared with the client: 0 when idle, and never above RAILGUN_CHARGE_TICKS
     * because the goal caps it before writing.
     */
    private static final EntityDataAccessor<Integer> DATA_CHARGE = SynchedEntityData
            .m_135353_(NeoRailgun.class, EntityDataSerializers.f_135028_);
    /**
     * The DATA_CHARGE value as it stood at the start of the current tick, used as the earlier end
     * of the blend in getCharge.
     */
    private int oldCharge;

    public NeoRailgun(EntityType<? extends NeoRailgun> type, Level level) {
        super(type, level);
        this.f_21364_ = 18;
        this.f_19793_ = 1.0F;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 50.0)
                .m_22268_(Attributes.f_22284_, 8.0)
                .m_22268_(Attributes.f_22285_, 2.0)
                .m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22282_, 1.2)
                .m_22268_(Attributes.f_22279_, 0.2)
                .m_22268_(Attributes.f_22278_, 0.7)
                .m_22268_(Attributes.f_22277_, 48.0);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Starts at 0, so getCharge reports no progress until a charge begins.
        this.f_19804_.m_135372_(DATA_CHARGE, 0);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        // ChargeShotGoal claims MOVE and LOOK at priority 1, so while it runs it takes precedence
        // over the melee goal for movement and facing.
        this.f_21345_.m_25352_(1, new ChargeShotGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, true));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 32.0));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 16.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    /** 0..1 charge progress for the client's beam rendering. */
    public float getCharge(float partialTick) {
        // Blends oldCharge and the current synced value by partialTick, then divides by the
        // configured charge length. With 40 charge ticks, old 19, current 20 and partialTick 0.5,
        // the result is 19.5 / 40 = 0.4875.
        return Mth.m_14179_(partialTick, this.oldCharge,
                this.f_19804_.m_135370_(DATA_CHARGE))
                / (float) NeoConfig.RAILGUN_CHARGE_TICKS.get().intValue();
    }

    @Override
    public void m_8119_() {
        // The snapshot is taken before the superclass tick, which can update the charge through
        // the goal, so oldCharge keeps last tick's value.
        this.oldCharge = this.f_19804_.m_135370_(DATA_CHARGE);
        super.m_8119_();
    }

    @Override
    protected double guardRadius() {
        return 56.0;
    }

    @Override
    public int m_8085_() {
        return 25;
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.PYLON_HUM.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.KNIGHT_SHIELD.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.INFECTOR_DEATH.get();
    }

    @Override
    protected void m_7355_(BlockPos pos, BlockState state) {
        this.m_5496_(SoundEvents.f_12010_, 0.8F, 0.8F);
    }

    /** Barrel point forward of the chest — the railgun fires a true straight line. */
    Vec3 barrel() {
        // Built from the same two rotation values the goal uses for its fire direction, so the
        // barrel, aim beam and shot share one line.
        Vec3 look = Vec3.m_82498_(this.m_146909_(), this.f_20885_);
        // Starts 0.6 of the mob's height above its feet, then moves 0.9 along the unit look
        // vector. A 2-block-tall mob gives a point 1.2 up and 0.9 ahead.
        return this.m_20182_().m_82520_(0.0, this.m_20206_() * 0.6, 0.0).m_82549_(look.m_82490_(0.9));
    }

    static class ChargeShotGoal extends Goal {
        private final NeoRailgun mob;
        /**
         * Only m_8036_ counts this down, one per call. The first 40 calls after creation refuse to
         * start a charge.
         */
        private int cooldown = 40;
        private int charge;
        private int lostSight;

        ChargeShotGoal(NeoRailgun mob) {
            this.mob = mob;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // While cooling down, each check spends one unit and refuses without looking at the
            // target.
            if (this.cooldown > 0) {
                this.cooldown--;
                return false;
            }
            LivingEntity target = this.mob.m_5448_();
            if (target == null || !target.m_6084_()) {
                return false;
            }
            double d = this.mob.m_20270_(target);
            // Targets closer than 5 blocks are left to the melee goal. Targets beyond
            // RAILGUN_RANGE, or ones the mob cannot currently see, never start a charge.
            return d >= 5.0 && d <= NeoConfig.RAILGUN_RANGE.get()
                    && this.mob.m_21574_().m_148306_(target);
        }

        @Override
        public void m_8056_() {
            // Every new charge starts from zero, so a cancelled charge does not carry progress
            // over.
            this.charge = 0;
            this.lostSight = 0;
            // Navigation is stopped once here and again every tick, keeping the mob in place for
            // the whole charge.
            this.mob.m_21573_().m_26573_();
            this.mob.f_19853_.m_6263_(null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(),
                    NeoSounds.RAILGUN_CHARGE.get(), SoundSource.HOSTILE, 2.0F, 1.0F);
        }

        @Override
        public boolean m_8045_() {
            // After firing, m_8037_ sets charge to max + 1, so the last condition fails on the
            // next check and the goal ends. The other conditions cancel the charge if the target
            // is gone, dead or out of sight for 30 ticks.
            LivingEntity target = this.mob.m_5448_();
            // Losing line of sight for 30 ticks cancels the charge — it is aimed, not homing.
            return target != null && target.m_6084_() && this.lostSight < 30
                    && this.charge <= NeoConfig.RAILGUN_CHARGE_TICKS.get();
        }

        @Override
        public void m_8041_() {
            // Clearing the synced value empties the client's beam on both a finished shot and a
            // cancelled one.
            this.mob.f_19804_.m_135381_(NeoRailgun.DATA_CHARGE, 0);
            // A shot has already set cooldown to RAILGUN_COOLDOWN, and a positive value is kept. A
            // cancelled charge, or a configured cooldown of 0, falls back to 40.
            if (this.cooldown <= 0) {
                this.cooldown = 40;
            }
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.mob.m_5448_();
            // Only the server level runs the charge, so on the client nothing is counted or drawn
            // here.
            if (target == null || !(this.mob.f_19853_ instanceof ServerLevel level)) {
                return;
            }
            this.mob.m_21573_().m_26573_();
            // Aims at 0.55 of the target's height. Copying the head yaw into f_20883_ keeps the
            // body lined up with the firing direction.
            this.mob.m_21563_().m_24950_(target.m_20185_(), target.m_20227_(0.55), target.m_20189_(), 4.0F, 4.0F);
            this.mob.f_20883_ = this.mob.f_20885_;

            // One sighting resets the counter, so only 30 unbroken ticks without sight cancel the
            // charge.
            this.lostSight = this.mob.m_21574_().m_148306_(target) ? 0 : this.lostSight + 1;
            int max = NeoConfig.RAILGUN_CHARGE_TICKS.get();
            this.charge++;
            // The synced value is capped at max, so getCharge stays within 0..1 even though charge
            // itself later becomes max + 1.
            this.mob.f_19804_.m_135381_(NeoRailgun.DATA_CHARGE, Math.min(this.charge, max));

            Vec3 from = this.mob.barrel();
            Vec3 dir = Vec3.m_82498_(this.mob.m_146909_(), this.mob.f_20885_);

            // Aim beam across the full firing range.
            if (this.charge % 3 == 0) {
                // The beam reaches the full firing range, so the aim line shows exactly where the
                // shot will pass.
                LaserUtil.beam(level, from,
                        from.m_82549_(dir.m_82490_(NeoConfig.RAILGUN_RANGE.get())),
                        0xFF2050, 0.02f, 3);
            }
            if (this.charge % 5 == 0) {
                // The particle count grows with the charge: at charge 30 it spawns 2 + 30 / 10 =
                // 5.
                level.m_8767_(ParticleTypes.f_175830_, from.f_82479_, from.f_82480_, from.f_82481_,
                        2 + this.charge / 10, 0.25, 0.25, 0.25, 0.05);
            }

            // With 40 charge ticks, the 40th tick fires. Setting charge to max + 1 makes the
            // continue check fail, so the goal never fires twice.
            if (this.charge >= max) {
                fire(level, from, dir);
                this.cooldown = NeoConfig.RAILGUN_COOLDOWN.get();
                this.charge = max + 1;
            }
        }

        private void fire(ServerLevel level, Vec3 from, Vec3 dir) {
            // The configured base damage is scaled by the global mob multiplier, for example 20 ×
            // 1.5 = 30.
            float damage = (float) (NeoConfig.RAILGUN_DAMAGE.get() * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
            // The bolt pierces along dir for the full range and skips any entity NeoFaction counts
            // as its own side. RAILGUN_BREAKS_GLASS decides whether glass is broken.
            LaserUtil.pierce(level, this.mob, from, dir, NeoConfig.RAILGUN_RANGE.get(), damage,
                    e -> !NeoFaction.isNeo(e), 0xE8FFFF, 0.42f,
                    NeoConfig.RAILGUN_BREAKS_GLASS.get());
            level.m_6263_(null, this.mob.m_20185_(), this.mob.m_20186_(), this.mob.m_20189_(),
                    NeoSounds.RAILGUN_FIRE.get(), SoundSource.HOSTILE, 4.0F, 1.0F);
            level.m_8767_(ParticleTypes.f_123747_, from.f_82479_, from.f_82480_, from.f_82481_, 1,
                    0.0, 0.0, 0.0, 0.0);
            // Recoil pushes the mob half a unit opposite the horizontal fire direction, with a
            // small upward lift.
            this.mob.m_5997_(-dir.f_82479_ * 0.5, 0.05, -dir.f_82481_ * 0.5);
        }
    }
}
