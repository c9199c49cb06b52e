/*
 * A hostile mob whose fuse counts up one step per server tick while its target is within 3 blocks,
 * continues a started fuse between 3 and 6 blocks, and counts down beyond 6 or with no living
 * target. The count is mirrored to clients through a synced data slot, which the swelling value
 * interpolates. At 30, detonate explodes, spreads infection keyed to the home infector, emits
 * particles and sound, and discards the entity. ApproachGoal handles movement: it rushes when
 * close and stands still once fusing at point-blank range.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.infection.InfectionManager;
import com.cyneren.registry.NeoSounds;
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
import net.minecraft.util.Mth;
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
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;

/**
 * BOOMER — close-quarters breaching Neo. It chases its target and starts its fuse within
 * 3 blocks; if the target gets more than 6 blocks away the fuse winds back down. At the full
 * 30-tick fuse it explodes, infects the surroundings and bursts into particles.
 */
public class NeoBoomer extends NeoArmyMob {

    /**
     * A synced copy of the fuse, written each server tick so clients can read fuse state; the
     * server's own count lives in fuse.
     */
    private static final EntityDataAccessor<Integer> DATA_FUSE =
            SynchedEntityData.m_135353_(NeoBoomer.class, EntityDataSerializers.f_135028_);

    public static final int MAX_FUSE = 30;
    /**
     * The previous tick's synced fuse, captured on both sides before the super tick so getSwelling
     * can interpolate.
     */
    private int oldFuse;
    private int fuse;

    public NeoBoomer(EntityType<? extends NeoBoomer> type, Level level) {
        super(type, level);
        // Experience dropped on death.
        this.f_21364_ = 8;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 20.0D)
                .m_22268_(Attributes.f_22279_, 0.23D)
                .m_22268_(Attributes.f_22277_, 28.0D);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Registers the fuse slot with a starting value of 0.
        this.f_19804_.m_135372_(DATA_FUSE, 0);
    }

    @Override
    protected void m_8099_() {
        // Lower numbers win. ApproachGoal at 2 outranks ReturnHomeGoal at 5 on the MOVE flag.
        // Retaliation at target priority 1 beats NeoTargetGoal, which only accepts targets near
        // home.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new ApproachGoal(this));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 24.0D));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.8D));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.STATIC_ZAP.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.SCOUT_DEATH.get();
    }

    public float getSwelling(float partialTick) {
        // Interpolates between last tick's and the current fuse and divides by 28, so the value
        // reaches 1.0 at fuse 28 and about 1.07 at MAX_FUSE.
        return Mth.m_14179_(partialTick, this.oldFuse, this.f_19804_.m_135370_(DATA_FUSE))
                / 28.0F;
    }

    public boolean isFusing() {
        return this.f_19804_.m_135370_(DATA_FUSE) > 0;
    }

    @Override
    public void m_8119_() {
        this.oldFuse = this.f_19804_.m_135370_(DATA_FUSE);
        super.m_8119_();
        // The fuse only advances on the server, and only while alive.
        if (this.f_19853_.f_46443_ || !this.m_6084_()) {
            return;
        }
        // Fuse direction: +1 counts up, -1 winds down, 0 holds.
        LivingEntity target = this.m_5448_();
        int dir;
        if (target != null && target.m_6084_()) {
            double distSq = this.m_20280_(target);
            if (distSq < 9.0D) {
                dir = 1; // within 3 blocks — fuse
            } else if (distSq > 36.0D) {
                dir = -1; // beyond 6 blocks — the fuse winds down
            } else {
                // Example: fuse at 10 and the target steps back to 5 blocks (distSq 25); the fuse
                // keeps counting. At fuse 0 in the same spot it stays at 0.
                dir = this.fuse > 0 ? 1 : 0; // keep a started fuse going, otherwise hold
            }
        } else {
            // Losing the target drains any started fuse instead of freezing it.
            dir = this.fuse > 0 ? -1 : 0;
        }
        // The fuse sound plays only when a fuse starts from zero, including a restart after it
        // fully drained.
        if (dir > 0 && this.fuse == 0) {
            this.f_19853_.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                    NeoSounds.BOOMER_FUSE.get(), SoundSource.HOSTILE, 1.2F, 1.0F);
        }
        // The clamp keeps the fuse in 0..30. From 0, a target held within 3 blocks takes 30 ticks
        // (1.5 s) to blow. Retreating past 6 blocks at fuse 12 takes 12 ticks to drain to 0.
        this.fuse = Mth.m_14045_(this.fuse + dir, 0, MAX_FUSE);
        this.f_19804_.m_135381_(DATA_FUSE, this.fuse);
        // Reached on the first tick the clamped fuse hits 30.
        if (this.fuse >= MAX_FUSE) {
            detonate();
        }
    }

    public void detonate() {
        if (!(this.f_19853_ instanceof ServerLevel level)) {
            return;
        }
        this.f_20890_ = true; // mark as dead before the blast
        float power = 2.5F;
        // The config only decides whether the blast breaks blocks; the infection spread below runs
        // either way.
        Explosion.BlockInteraction interaction = NeoConfig.BOOMER_BREAKS_BLOCKS.get()
                ? Explosion.BlockInteraction.BREAK : Explosion.BlockInteraction.NONE;
        // A power-2.5 explosion centred at half height, with this boomer as its source entity.
        level.m_46511_(this, this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(),
                power, interaction);
        // Blast and relay radii come from config; the home infector id is passed as-is, -1 when
        // homeless.
        InfectionManager.get(level).infectFromBlast(this.m_20183_(),
                NeoConfig.BOOMER_BLAST_RADIUS.get(), NeoConfig.BOOMER_RELAY_RADIUS.get(),
                homeInfectorId());
        // The burst: magenta and cyan dust plus sparks.
        level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 2.0F),
                this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 80, 2.0D, 1.2D, 2.0D, 0.0D);
        level.m_8767_(new DustParticleOptions(LaserUtil.CYAN, 2.0F),
                this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 80, 2.0D, 1.2D, 2.0D, 0.0D);
        level.m_8767_(ParticleTypes.f_175830_,
                this.m_20185_(), this.m_20227_(0.5D), this.m_20189_(), 60, 1.5D, 1.0D, 1.5D, 0.4D);
        level.m_6263_(null, this.m_20185_(), this.m_20186_(), this.m_20189_(),
                NeoSounds.BOOMER_BURST.get(), SoundSource.HOSTILE, 3.0F, 1.0F);
        this.m_146870_(); // removed outright — skip the death sequence
    }

    /**
     * Holds MOVE and LOOK while running, so lower-priority strolling and look goals sharing those
     * flags cannot run.
     */
    static class ApproachGoal extends Goal {
        private final NeoBoomer boomer;

        ApproachGoal(NeoBoomer boomer) {
            this.boomer = boomer;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            LivingEntity target = this.boomer.m_5448_();
            return target != null && target.m_6084_();
        }

        @Override
        public boolean m_183429_() {
            // Ticks every server tick, keeping chase and stop decisions in step with the per-tick
            // fuse.
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = this.boomer.m_5448_();
            if (target == null) {
                return;
            }
            this.boomer.m_21563_().m_24960_(target, 30.0F, 30.0F);
            double distSq = this.boomer.m_20280_(target);
            // Uses the same 3-block threshold as the fuse, so a boomer that is fusing at close
            // range stops pathing and waits for the fuse to finish.
            if (this.boomer.isFusing() && distSq < 9.0D) {
                this.boomer.m_21573_().m_26573_(); // hold position for the boom
            } else {
                // Rush within 8 blocks, walk at normal speed further out.
                this.boomer.m_21573_().m_5624_(target, distSq < 64.0D ? 1.6D : 1.0D);
            }
        }
    }
}
