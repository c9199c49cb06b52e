/*
 * Defines a small mob that climbs walls and breaks certain blocks between itself and its target.
 * Climbing is computed on the server in m_8119_ from f_19862_, stored in DATA_CLIMBING, and read
 * on both sides by m_6147_. ChewGoal probes 0.8 blocks toward the target, takes the first block
 * isChewable accepts, and destroys it after 40 of its own steps. Landed attacks apply
 * NeoEffects.addStatic, and a death may infect the ground through InfectionManager.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoSounds;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Small fast mob that climbs walls (WallClimberNavigation) and chews through glass and other soft
 * blocks standing between it and its target. May infect the ground where it dies.
 */
public class NeoMite extends NeoArmyMob {

    /**
     * Synced so that isClimbing, and with it m_6147_, gives the server's answer on clients too.
     */
    private static final EntityDataAccessor<Boolean> DATA_CLIMBING = SynchedEntityData.m_135353_(NeoMite.class, EntityDataSerializers.f_135035_);

    public NeoMite(EntityType<? extends NeoMite> type, Level level) {
        super(type, level);
        this.f_21364_ = 1;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 4.0D)
                .m_22268_(Attributes.f_22279_, 0.33D)
                .m_22268_(Attributes.f_22281_, 1.0D)
                .m_22268_(Attributes.f_22277_, 18.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_CLIMBING, false);
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // WallClimberNavigation lets paths run up walls, matching the climbing flag set in
        // m_8119_.
        return new WallClimberNavigation(this, level);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new LeapAtTargetGoal(this, 0.35F));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.15D, false));
        // ChewGoal at priority 3 is weighed after the leap and melee goals.
        this.f_21345_.m_25352_(3, new ChewGoal(this));
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(6, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Targets regardless of how far it is from home.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, e -> true));
    }

    public boolean isClimbing() {
        return this.f_19804_.m_135370_(DATA_CLIMBING);
    }

    @Override
    public boolean m_6147_() {
        return isClimbing();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_) {
            // This is refreshed on every server call from f_19862_, so the flag drops as soon as
            // that value does.
            this.f_19804_.m_135381_(DATA_CLIMBING, this.f_19862_);
        }
    }

    @Override
    public void m_7601_(BlockState state, Vec3 motion) {
        // super is called for every block state except Blocks.f_50033_.
        if (!state.m_60713_(Blocks.f_50033_)) super.m_7601_(state, motion);
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Applied only when the hit landed on a LivingEntity, with a duration argument of 200.
        if (hit && target instanceof LivingEntity living) {
            NeoEffects.addStatic(living, 200);
        }
        return hit;
    }

    @Override
    public void m_6667_(DamageSource source) {
        super.m_6667_(source);
        // Gives a 30 percent chance, from a random float below 0.30, and is only tried through a
        // ServerLevel.
        if (this.f_19853_ instanceof ServerLevel server && this.f_19796_.m_188501_() < 0.30F) {
            // Infects the position m_7495_ returns for the mite's block position, not the mite's
            // own block.
            InfectionManager.get(server).infectFromOutside(this.m_20183_().m_7495_());
        }
    }

    @Override
    protected double guardRadius() {
        // Replaces the NeoArmyMob guard radius with 64.
        return 64.0D;
    }

    @Override
    protected SoundEvent m_7515_() { return NeoSounds.MITE_CHITTER.get(); }
    @Override
    protected SoundEvent m_7975_(DamageSource source) { return NeoSounds.MITE_HURT.get(); }
    @Override
    protected SoundEvent m_5592_() { return NeoSounds.MITE_HURT.get(); }
    @Override
    protected float m_6121_() { return 0.5F; }

    public static boolean isChewable(BlockState state) {
        // A state counts as chewable if it carries any one of these five tags: glass and glass
        // panes from the Forge tag set, and three from BlockTags.
        return state.m_204336_(Tags.Blocks.GLASS)
                || state.m_204336_(Tags.Blocks.GLASS_PANES)
                || state.m_204336_(BlockTags.f_13095_)
                || state.m_204336_(BlockTags.f_13102_)
                || state.m_204336_(BlockTags.f_13089_);
    }

    /**
     * Holds one block from m_8036_ until the goal ends; a null chewing means nothing is left to
     * chew.
     */
    static class ChewGoal extends Goal {
        private final NeoMite mite;
        private BlockPos chewing;
        private int ticks;

        ChewGoal(NeoMite mite) {
            this.mite = mite;
            // Claims MOVE and LOOK, so goals needing those wait while it chews.
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (!NeoConfig.MITES_CHEW_BLOCKS.get()) return false;
            LivingEntity target = this.mite.m_5448_();
            // Targets closer than 2 blocks, a squared distance below 4, are not chewed toward.
            if (target == null || this.mite.m_20280_(target) < 4.0D) return false;
            if (this.mite.m_217043_().m_188503_(5) != 0) return false; // only try on one in five checks
            Vec3 dir = target.m_20182_().m_82546_(this.mite.m_20182_()).m_82542_(1.0D, 0.0D, 1.0D);
            // A target straight above or below gives no horizontal direction, so the goal does not
            // start.
            if (dir.m_82556_() < 1.0E-4) return false;
            dir = dir.m_82541_();
            // The probe is 0.8 blocks ahead; its block and the one above are checked in that
            // order, so a chewable lower block wins.
            BlockPos ahead = new BlockPos(this.mite.m_20182_().m_82549_(dir.m_82490_(0.8D)));
            for (BlockPos pos : new BlockPos[] { ahead, ahead.m_7494_() }) {
                if (isChewable(this.mite.f_19853_.m_8055_(pos))) {
                    this.chewing = pos;
                    this.ticks = 0;
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean m_8045_() {
            // Stops early if the block is no longer chewable, for example broken by something
            // else, or once chewing is null after the break.
            return this.chewing != null && isChewable(this.mite.f_19853_.m_8055_(this.chewing)) && this.ticks < 80;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            this.ticks++;
            // Navigation is stopped every step so the mite stays put while chewing.
            this.mite.m_21573_().m_26573_();
            this.mite.m_21563_().m_24946_(this.chewing.m_123341_() + 0.5D, this.chewing.m_123342_() + 0.5D, this.chewing.m_123343_() + 0.5D);
            // Particles appear on every 6th step (6, 12 and so on up to 36), giving six bursts of
            // 4 before the break at step 40.
            if (this.mite.f_19853_ instanceof ServerLevel server && this.ticks % 6 == 0) {
                server.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, server.m_8055_(this.chewing)),
                        this.chewing.m_123341_() + 0.5D, this.chewing.m_123342_() + 0.5D, this.chewing.m_123343_() + 0.5D, 4, 0.25D, 0.25D, 0.25D, 0.05D);
            }
            if (this.ticks >= 40) {
                // Passes false and the mite itself as the breaking entity.
                this.mite.f_19853_.m_46953_(this.chewing, false, this.mite);
                this.chewing = null; // ends the goal; the next block is picked when it starts again
            }
        }
    }
}
