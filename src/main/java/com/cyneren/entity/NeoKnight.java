/*
 * Defines an armored melee mob with a frontal shield and a short dash attack. Incoming damage
 * passes through m_6469_, which uses isInFront and the shield state in DATA_SHIELD_DOWN to decide
 * the outcome. A hit passing the m_19360_ check is dropped, a hit from an axe holder knocks the
 * shield down, and other frontal hits are halved. m_8107_ runs the server-side countdowns:
 * shieldDownTicks raises the shield again, dashCooldown gates DashGoal, and the synced DATA_DASH
 * value counts down the 12 steps DashGoal sets. Only shieldDownTicks is saved, and the synced flag
 * is rebuilt from it on load.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.registry.NeoSounds;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Armored melee unit: its shield blocks projectiles and halves other hits from the front until an
 * axe knocks it down for a while. Dashes at targets from mid range.
 */
public class NeoKnight extends NeoArmyMob {

    /**
     * Both values are written on the server and read on either side through isShieldDown and
     * dashTicks, with their defaults registered in m_8097_.
     */
    private static final EntityDataAccessor<Boolean> DATA_SHIELD_DOWN = SynchedEntityData.m_135353_(NeoKnight.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_DASH = SynchedEntityData.m_135353_(NeoKnight.class, EntityDataSerializers.f_135028_);
    /**
     * Number of server m_8107_ calls the shield stays down after an axe hit; when the count
     * reaches zero, DATA_SHIELD_DOWN goes back to false.
     */
    public static final int SHIELD_DOWN_TICKS = 100;

    /**
     * Server-only countdown mirrored by DATA_SHIELD_DOWN; this is the value saved under
     * ShieldDown.
     */
    private int shieldDownTicks;
    /**
     * Drops by one per server m_8107_ call, and DashGoal may start only at zero. It is not saved,
     * so a loaded knight starts again at 60.
     */
    private int dashCooldown = 60;

    public NeoKnight(EntityType<? extends NeoKnight> type, Level level) {
        super(type, level);
        this.f_21364_ = 12;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0D)
                .m_22268_(Attributes.f_22284_, 8.0D)
                .m_22268_(Attributes.f_22281_, 7.0D)
                .m_22268_(Attributes.f_22279_, 0.27D)
                .m_22268_(Attributes.f_22278_, 0.4D)
                .m_22268_(Attributes.f_22277_, 32.0D);
    }

    @Override
    protected void m_8097_() {
        // super runs first so the base values are defined before these two; the shield starts up
        // and no dash is active.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SHIELD_DOWN, false);
        this.f_19804_.m_135372_(DATA_DASH, 0);
    }

    @Override
    protected void m_8099_() {
        // DashGoal at priority 1 is weighed before MeleeAttackGoal at 2.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new DashGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, true));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 24.0D));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Targeting passes isNearHome as the predicate, while ReturnHomeGoal above is built with a
        // radius of 24.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    public boolean isShieldDown() {
        return this.f_19804_.m_135370_(DATA_SHIELD_DOWN);
    }

    public int dashTicks() {
        return this.f_19804_.m_135370_(DATA_DASH);
    }

    /** True while the hit point lies inside the shield's frontal cone. */
    public boolean isInFront(Vec3 source) {
        // Both vectors lie in the horizontal plane. With a unit facing vector, a dot product above
        // 0.5 means within 60 degrees either side of the facing. For example, a source straight
        // ahead gives 1, and one at 90 degrees gives 0 and is outside.
        Vec3 facing = Vec3.m_82498_(0.0F, this.f_20883_);
        Vec3 toSource = source.m_82546_(this.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
        // A source almost straight above or below has no usable horizontal direction, so it is not
        // in front; the negated comparison also rejects NaN.
        if (!(toSource.m_82556_() > 1.0E-4)) return false;
        return facing.m_82526_(toSource.m_82541_()) > 0.5D;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // The shield acts only on the server, only while it is up, and only for a source with an
        // m_7270_ position in front and both m_19376_ and m_19372_ false. Any other hit falls
        // through to super unchanged.
        if (!this.f_19853_.f_46443_ && !isShieldDown() && source.m_7270_() != null
                && isInFront(source.m_7270_()) && !source.m_19376_() && !source.m_19372_()) {
            Entity attacker = source.m_7639_();
            boolean blocked = source.m_19360_();
            // Hits passing the m_19360_ check are absorbed entirely, because returning false here
            // skips super.
            if (blocked) {
                shieldBlockFx();
                return false;
            }
            // An attacker holding an AxeItem drops the shield for SHIELD_DOWN_TICKS; this hit
            // itself is not reduced and reaches super at full amount.
            if (attacker instanceof LivingEntity living && living.m_21205_().m_41720_() instanceof AxeItem) {
                this.f_19804_.m_135381_(DATA_SHIELD_DOWN, true);
                this.shieldDownTicks = SHIELD_DOWN_TICKS;
                this.f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.GLITCH.get(), SoundSource.HOSTILE, 0.9F, 1.4F);
            } else {
                shieldBlockFx();
                // Any other frontal hit is halved before super applies it, so 10 becomes 5.
                amount *= 0.5F;
            }
        }
        return super.m_6469_(source, amount);
    }

    private void shieldBlockFx() {
        this.f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.KNIGHT_SHIELD.get(), SoundSource.HOSTILE, 1.0F,
                0.9F + this.f_19796_.m_188501_() * 0.2F);
        // Particles spawn only through a ServerLevel, at 0.7 along the facing direction and 1.3
        // up: ten of them, spread 0.3, 0.4 and 0.3.
        if (this.f_19853_ instanceof ServerLevel server) {
            Vec3 front = this.m_20182_().m_82549_(Vec3.m_82498_(0.0F, this.f_20883_).m_82490_(0.7D)).m_82520_(0.0D, 1.3D, 0.0D);
            server.m_8767_(ParticleTypes.f_175830_, front.f_82479_, front.f_82480_, front.f_82481_, 10, 0.3D, 0.4D, 0.3D, 0.2D);
        }
    }

    @Override
    public void m_8107_() {
        super.m_8107_();
        // The countdowns below run only on the server; clients see them through the synced values.
        if (this.f_19853_.f_46443_) return;
        // The guard plus pre-decrement clears the flag exactly once, on the call that takes the
        // count from 1 to 0, and a count already at 0 is left alone.
        if (this.shieldDownTicks > 0 && --this.shieldDownTicks == 0) {
            this.f_19804_.m_135381_(DATA_SHIELD_DOWN, false);
        }
        if (this.dashCooldown > 0) this.dashCooldown--;
        // DATA_DASH is counted down here, not in DashGoal, so it falls from 12 to 0 alongside the
        // goal's own ticks.
        int dash = this.f_19804_.m_135370_(DATA_DASH);
        if (dash > 0) this.f_19804_.m_135381_(DATA_DASH, dash - 1);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // The swing sound plays only when super reports that the attack landed.
        if (hit) this.f_19853_.m_6263_(null, m_20185_(), m_20186_(), m_20189_(), NeoSounds.KNIGHT_SWING.get(), SoundSource.HOSTILE, 0.9F, 1.0F);
        return hit;
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return NeoSounds.SCOUT_HURT.get(); }
    @Override
    protected SoundEvent m_5592_() { return NeoSounds.SCOUT_DEATH.get(); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ShieldDown", this.shieldDownTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.shieldDownTicks = tag.m_128451_("ShieldDown");
        // The flag is rebuilt from the loaded count, so a knight saved with its shield down loads
        // with it still down.
        this.f_19804_.m_135381_(DATA_SHIELD_DOWN, this.shieldDownTicks > 0);
    }

    /**
     * m_8036_ picks the moment, m_8056_ sets the velocity once, m_8037_ checks for contact over 12
     * steps, and m_8041_ starts the cooldown.
     */
    static class DashGoal extends Goal {
        private final NeoKnight knight;
        private int ticks;
        private boolean landed;

        DashGoal(NeoKnight knight) {
            this.knight = knight;
            // Claims MOVE and JUMP, so other goals needing those flags wait out the dash.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.knight.m_5448_();
            if (target == null || this.knight.dashCooldown > 0 || !this.knight.m_20096_()) return false;
            double distanceSq = this.knight.m_20280_(target);
            // A squared distance from 16 to 100 means the target is 4 to 10 blocks away, and the
            // m_21574_ check on the target must also pass.
            return distanceSq >= 16.0D && distanceSq <= 100.0D && this.knight.m_21574_().m_148306_(target);
        }

        @Override
        public void m_8056_() {
            // There is no null check here; this relies on m_8036_ having just found a target.
            LivingEntity target = this.knight.m_5448_();
            // The horizontal unit direction is scaled by 1.3 with a fixed 0.28 upward, so the
            // lunge has the same speed at any distance in range.
            Vec3 dir = target.m_20182_().m_82546_(this.knight.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D).m_82541_();
            this.knight.m_20334_(dir.f_82479_ * 1.3D, 0.28D, dir.f_82481_ * 1.3D);
            this.knight.f_19812_ = true;
            this.knight.m_21391_(target, 360.0F, 30.0F);
            this.knight.f_19804_.m_135381_(DATA_DASH, 12);
            ticks = 12;
            landed = false;
            this.knight.f_19853_.m_6263_(null, this.knight.m_20185_(), this.knight.m_20186_(), this.knight.m_20189_(),
                    NeoSounds.KNIGHT_DASH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        }

        @Override
        public boolean m_8045_() {
            // The dash ends after 12 m_8037_ calls, whether it hit or not.
            return ticks > 0;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            ticks--;
            LivingEntity target = this.knight.m_5448_();
            // Contact is tested against the knight's box grown by 0.6, and landed limits damage to
            // one hit per dash.
            if (!landed && target != null && this.knight.m_20191_().m_82400_(0.6D).m_82381_(target.m_20191_())) {
                landed = true;
                // Base damage is 8 scaled by the config multiplier, so a multiplier of 1.5 gives
                // 12.
                float damage = (float)(8.0D * NeoConfig.MOB_DAMAGE_MULTIPLIER.get());
                target.m_6469_(DamageSource.m_19370_(this.knight), damage);
                // The direction is normalized in 3D, but only x and z are used, scaled by 0.8,
                // with a fixed 0.3 upward.
                Vec3 push = target.m_20182_().m_82546_(this.knight.m_20182_()).m_82541_();
                target.m_5997_(push.f_82479_ * 0.8D, 0.3D, push.f_82481_ * 0.8D);
            }
        }

        @Override
        public void m_8041_() {
            // This runs however the dash ended, so every dash, hit or miss, is followed by the
            // configured cooldown.
            this.knight.dashCooldown = NeoConfig.KNIGHT_DASH_COOLDOWN.get();
        }
    }
}
