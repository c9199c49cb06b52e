/*
 * Spawns a ground mob in place of a victim mob, with a size factor kept in synced entity data. The
 * factor scales its dimensions, is saved in its tags, and divides the value returned by m_6100_.
 * fromVictim derives the factor and a per-spawn base value for the f_22276_ attribute from the
 * victim, links the mob to the nearest live InfectionManager record within 64 blocks, and adds it
 * to the server level with particles and a sound. Two custom goals rank above melee; each counts
 * down its cooldown only while its start check runs, and each acts once in its start call.
 */
package com.cyneren.entity;

import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectorRecord;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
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

/**
 * Transmuted heavy whose size scales with the mob it was made from. Now and then it glitch-steps a few
 * strides toward its target, and it lobs bile at range.
 */
public class NeoDeformed extends NeoArmyMob {

    /**
     * Size factor shared with clients; registered with default 1.0 in m_8097_, read by getSize for
     * the dimensions and for m_6100_.
     */
    private static final EntityDataAccessor<Float> DATA_SIZE =
            SynchedEntityData.m_135353_(NeoDeformed.class, EntityDataSerializers.f_135029_);

    public NeoDeformed(EntityType<? extends NeoDeformed> type, Level level) {
        super(type, level);
        this.f_21364_ = 15;
    }

    /**
     * Base values for every spawn; fromVictim replaces the base of f_22276_ for each mob it
     * creates.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 40.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22281_, 7.0)
                .m_22268_(Attributes.f_22279_, 0.27)
                .m_22268_(Attributes.f_22278_, 0.4)
                .m_22268_(Attributes.f_22277_, 28.0);
    }

    /** Spawn one sized to match its source. */
    public static void fromVictim(Mob victim) {
        // Only a server level can spawn; on a client level the method returns at once.
        if (!(victim.f_19853_ instanceof ServerLevel level)) return;
        NeoDeformed deformed = NeoEntities.DEFORMED.get().m_20615_(level);
        // If the entity type cannot create an instance, nothing is spawned.
        if (deformed == null) return;
        // The larger of the two victim ratios, clamped to 0.75..1.9. Victim values 0.6 and 1.95
        // give 0.667 and 1.026, so the size is 1.026; ratios 0.3 and 0.4 are raised to 0.75, and
        // anything above 1.9 is cut to 1.9.
        float size = Mth.m_14036_(Math.max(victim.m_20205_() / 0.9f, victim.m_20206_() / 1.9f), 0.75f, 1.9f);
        deformed.setSize(size);
        deformed.m_7678_(victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), victim.m_146908_(), 0.0f);
        AttributeInstance hp = deformed.m_21051_(Attributes.f_22276_);
        // Base is 1.5 times the victim's m_21233_, with a floor of 30: 20 gives 30, 40 gives 60.
        // If the attribute instance is absent, the 40 from createAttributes stays.
        if (hp != null) hp.m_22100_(Math.max(30.0, victim.m_21233_() * 1.5));
        // Brings m_21153_ up to the new m_21233_, so the spawn starts at the raised value and not
        // the one set at construction.
        deformed.m_21153_(deformed.m_21233_());
        // If no live record lies within 64 blocks of the victim, setHome is skipped.
        InfectorRecord home = InfectionManager.get(level).nearestAlive(victim.m_20183_(), 64.0);
        if (home != null) deformed.setHome(home.id(), home.pos());
        level.m_7967_(deformed);
        // Effects are placed after the mob is added, at its new position, with the dust scaled to
        // 2.0.
        level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 2.0f),
                deformed.m_20185_(), deformed.m_20227_(0.5), deformed.m_20189_(), 40, 0.5, 0.6, 0.5, 0.0);
        level.m_6263_(null, deformed.m_20185_(), deformed.m_20186_(), deformed.m_20189_(),
                NeoSounds.DEFORMED_RISE.get(), SoundSource.HOSTILE, 1.4f, 1.0f);
    }

    @Override
    protected void m_8097_() {
        // The parent registers its data first; DATA_SIZE is then added with its default.
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SIZE, 1.0f);
    }

    public float getSize() {
        return this.f_19804_.m_135370_(DATA_SIZE);
    }

    /**
     * Writes the synced value and refreshes dimensions on the calling side. Other sides refresh
     * through m_7350_ when the value arrives.
     */
    public void setSize(float size) {
        this.f_19804_.m_135381_(DATA_SIZE, size);
        this.m_6210_();
    }

    @Override
    public void m_7350_(EntityDataAccessor<?> key) {
        super.m_7350_(key);
        // Keeps the receiving side's dimensions in step with a size change.
        if (DATA_SIZE.equals(key)) this.m_6210_();
    }

    @Override
    public EntityDimensions m_6972_(Pose pose) {
        // Every pose's base dimensions are multiplied by the size, so 1.5 makes the mob 1.5 times
        // wider and taller.
        return super.m_6972_(pose).m_20388_(getSize());
    }

    @Override
    protected void m_8099_() {
        // Lower numbers take precedence. GlitchStepGoal (MOVE) outranks melee at 3, and SpitGoal
        // needs only LOOK.
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new GlitchStepGoal(this));
        this.f_21345_.m_25352_(2, new SpitGoal(this));
        this.f_21345_.m_25352_(3, new MeleeAttackGoal(this, 1.15D, false));
        this.f_21345_.m_25352_(5, new ReturnHomeGoal(this, 26.0));
        this.f_21345_.m_25352_(6, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.f_21345_.m_25352_(7, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        // Picks targets only where isNearHome accepts them, after retaliation at priority 1.
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this, this::isNearHome));
    }

    @Override
    public boolean m_7327_(Entity target) {
        boolean hit = super.m_7327_(target);
        // Static is applied only when the base attack reports a hit on a living target, with
        // addStatic called twice for 160 each.
        if (hit && target instanceof LivingEntity living) {
            NeoEffects.addStatic(living, 160);
            NeoEffects.addStatic(living, 160);
        }
        return hit;
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.DEFORMED_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.GRABBER_AMBIENT.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.INFECTOR_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // Divides by the size with a floor of 0.75: size 1.5 gives two thirds of the base value,
        // and size 0.75 or any smaller value gives base / 0.75.
        return super.m_6100_() / Math.max(0.75f, getSize());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Stores the size under "Size" beside the parent's data.
        tag.m_128350_("Size", getSize());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A tag without "Size" leaves the default 1.0.
        if (tag.m_128441_("Size")) setSize(tag.m_128457_("Size"));
    }

    /** Lobs bile at a visible target between 5 and 16 blocks away. */
    static class SpitGoal extends Goal {
        private final NeoDeformed mob;
        private int cooldown = 40;

        SpitGoal(NeoDeformed mob) {
            this.mob = mob;
            // Claims only LOOK, so movement goals keep running while it fires.
            this.m_7021_(EnumSet.of(Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // Each check during cooldown uses up one count. The first spit can come no sooner than
            // 40 checks after creation.
            if (cooldown > 0) { cooldown--; return false; }
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            double d = mob.m_20270_(target);
            // Fires only strictly between 5 and 16 blocks, and only when the m_21574_ check on the
            // target passes.
            return d > 5.0 && d < 16.0 && mob.m_21574_().m_148306_(target);
        }

        @Override
        public void m_8056_() {
            LivingEntity target = mob.m_5448_();
            if (target == null) return;
            mob.m_21563_().m_24960_(target, 30.0f, 30.0f);
            BileEntity bile = new BileEntity(mob.f_19853_, mob);
            // Vector from the mob's m_146892_ point to the middle height of the target.
            Vec3 aim = target.m_20182_().m_82520_(0.0, target.m_20206_() * 0.5, 0.0).m_82546_(mob.m_146892_());
            double horizontal = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
            // Adds lift in proportion to horizontal distance: at 10 blocks out, 1.8 is added to y.
            // The values 1.0 and 5.0 are passed with it.
            bile.m_6686_(aim.f_82479_, aim.f_82480_ + horizontal * 0.18, aim.f_82481_, 1.0f, 5.0f);
            mob.f_19853_.m_7967_(bile);
            mob.f_19853_.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                    NeoSounds.GRABBER_TENDRIL.get(), SoundSource.HOSTILE, 1.0f, 0.6f);
            // The next spit waits 60 to 99 checks.
            cooldown = 60 + mob.f_19796_.m_188503_(40);
        }

        @Override
        public boolean m_8045_() {
            // The goal ends right after m_8056_, so each activation fires one shot.
            return false;
        }
    }
    /** Teleports a few strides toward a distant target, trailing glitch particles. Tries shorter steps
     *  when a spot fails. */
    static class GlitchStepGoal extends Goal {
        private final NeoDeformed mob;
        private int cooldown = 80;

        GlitchStepGoal(NeoDeformed mob) {
            this.mob = mob;
            // Claims MOVE, so while it runs it keeps melee and the lower movement goals from
            // moving the mob.
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            if (cooldown > 0) { cooldown--; return false; }
            LivingEntity target = mob.m_5448_();
            if (target == null || !target.m_6084_()) return false;
            // Needs more than 6 blocks and a 1-in-3 roll. A failed roll does not reset the
            // cooldown, so the roll repeats on the next check.
            return mob.m_20270_(target) > 6.0f && mob.f_19796_.m_188503_(3) == 0;
        }

        @Override
        public void m_8056_() {
            LivingEntity target = mob.m_5448_();
            if (target == null || !(mob.f_19853_ instanceof ServerLevel level)) return;
            // Horizontal unit direction toward the target; the y part is zeroed before
            // normalizing.
            Vec3 toward = target.m_20182_().m_82546_(mob.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
            // The first step is 3.0 to 5.5 blocks.
            double dist = 3.0 + mob.f_19796_.m_188500_() * 2.5;
            // Up to 8 attempts, each 0.8 times as long as the last. Starting at 5.0 gives 5.0,
            // 4.0, 3.2, 2.56 and so on, down to about 1.05 on the eighth.
            for (int attempt = 0; attempt < 8; attempt++) {
                Vec3 dest = mob.m_20182_().m_82549_(toward.m_82490_(dist))
                        .m_82520_(mob.f_19796_.m_188583_() * 0.8, 0.0, mob.f_19796_.m_188583_() * 0.8);
                // The y passed to m_20984_ is the floor of the destination y plus 1.5; a mob at y
                // 64.0 tries 65.
                BlockPos ground = new BlockPos(dest.f_82479_, dest.f_82480_ + 1.5, dest.f_82481_);
                // Captured before the call, so the dust marks the departure point while the second
                // burst uses the position after the move.
                Vec3 from = mob.m_20182_();
                if (mob.m_20984_(dest.f_82479_, ground.m_123342_(), dest.f_82481_, false)) {
                    level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.6f),
                            from.f_82479_, from.f_82480_ + 0.8, from.f_82481_, 25, 0.4, 0.6, 0.4, 0.0);
                    level.m_8767_(ParticleTypes.f_175830_,
                            mob.m_20185_(), mob.m_20227_(0.6), mob.m_20189_(), 20, 0.4, 0.6, 0.4, 0.2);
                    level.m_6263_(null, mob.m_20185_(), mob.m_20186_(), mob.m_20189_(),
                            NeoSounds.GLITCH.get(), SoundSource.HOSTILE, 0.9f, 0.7f);
                    break;
                }
                dist *= 0.8;
            }
            // Cooldown resets to 100 to 159 whether or not any attempt succeeded.
            cooldown = 100 + mob.f_19796_.m_188503_(60);
        }

        @Override
        public boolean m_8045_() {
            return false;
        }
    }

}
