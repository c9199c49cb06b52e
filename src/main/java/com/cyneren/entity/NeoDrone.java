/*
 * Runs a flying mob with a synced scanning flag and no fall handling. Its target goal skips
 * entities already carrying TAGGED. TagGoal hovers about 4 blocks to one side of its target, and
 * once within 12 blocks and in sight it beams and tags the target, then clears its own target.
 * Damage taken on the server sets evadeTicks, which EvadeGoal counts down at top priority while
 * climbing away. PatrolGoal wanders around homePos only while idle, and both it and TagGoal choose
 * destinations through hoverAbove.
 */
package com.cyneren.entity;

import com.cyneren.config.NeoConfig;
import com.cyneren.effect.NeoEffects;
import com.cyneren.entity.ai.NeoTargetGoal;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Flying scout. It has no melee goal: it closes in and fires a beam that tags its target, then drops the
 * target. When hurt it climbs away for a while.
 */
public class NeoDrone extends NeoArmyMob {

    /**
     * True only while TagGoal runs; exposed through isScanning.
     */
    private static final EntityDataAccessor<Boolean> DATA_SCANNING =
            SynchedEntityData.m_135353_(NeoDrone.class, EntityDataSerializers.f_135035_);

    /**
     * Set to 40 by m_6469_ on the server, counted down by EvadeGoal.m_8045_.
     */
    private int evadeTicks;

    public NeoDrone(EntityType<? extends NeoDrone> type, Level level) {
        super(type, level);
        this.f_21342_ = new FlyingMoveControl(this, 20, true);
        this.f_21364_ = 6;
        this.m_20242_(true);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, 8.0)
                .m_22268_(Attributes.f_22280_, 0.6)
                .m_22268_(Attributes.f_22279_, 0.3)
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22277_, 32.0);
    }

    /**
     * Replaces the default navigation with FlyingPathNavigation, which the goals' m_26519_ calls
     * then use.
     */
    @Override
    protected PathNavigation m_6037_(Level level) {
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.m_26440_(false);
        nav.m_7008_(true);
        nav.m_26443_(true);
        return nav;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_SCANNING, false);
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new EvadeGoal(this));
        this.f_21345_.m_25352_(2, new TagGoal(this));
        this.f_21345_.m_25352_(5, new PatrolGoal(this));

        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
        this.f_21346_.m_25352_(2, new NeoTargetGoal(this,
                e -> isNearHome(e) && !e.m_21023_(NeoEffects.TAGGED.get())));
    }

    public boolean isScanning() {
        return this.f_19804_.m_135370_(DATA_SCANNING);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        // Reset to 40 on every hit that lands, not added to, and only when the base call returns
        // true and the level's f_46443_ flag is false.
        if (hurt && !this.f_19853_.f_46443_) evadeTicks = 40;
        return hurt;
    }

    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        // This fall hook and the next both do nothing, so falls have no effect.
        return false;
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    protected double guardRadius() {
        // Overrides the NeoArmyMob radius with 48.
        return 48.0;
    }

    @Override
    public int m_8100_() {
        return 60;
    }

    @Override
    protected SoundEvent m_7515_() {
        return NeoSounds.DRONE_HUM.get();
    }

    @Override
    protected SoundEvent m_7975_(DamageSource source) {
        return NeoSounds.STATIC_ZAP.get();
    }

    @Override
    protected SoundEvent m_5592_() {
        return NeoSounds.SCOUT_DEATH.get();
    }

    @Override
    public float m_6100_() {
        // 1.4 times the base value.
        return super.m_6100_() * 1.4f;
    }

    /** Finds the first solid block below (x, z) near refY and returns a spot up to height blocks above it,
     *  stopping under any obstruction. */
    Vec3 hoverAbove(double x, double z, double refY, int height) {
        // Starts two blocks above floor(refY) and scans down up to 24 blocks, to floor(refY) - 21.
        // If nothing solid is found, the ground defaults to floor(refY) - 1.
        BlockPos.MutableBlockPos probe = new BlockPos.MutableBlockPos(
                Mth.m_14107_(x), Mth.m_14107_(refY) + 2, Mth.m_14107_(z));
        int groundY = Mth.m_14107_(refY) - 1;
        for (int i = 0; i < 24; i++) {
            if (!f_19853_.m_8055_(probe).m_60812_(f_19853_, probe).m_83281_()) {
                groundY = probe.m_123342_();
                break;
            }
            probe.m_122184_(0, -1, 0);
        }
        // Climbs from ground + 1 toward ground + height and keeps the last clear level, stopping
        // at the first blocked one. rise stays 1 even if ground + 1 is blocked. Example: refY 64.7
        // with solid ground at 63 and height 5 gives 68.2; a block at 66 cuts it to 65.2.
        int rise = 1;
        for (int i = 1; i <= height; i++) {
            probe.m_122178_(probe.m_123341_(), groundY + i, probe.m_123343_());
            if (!f_19853_.m_8055_(probe).m_60812_(f_19853_, probe).m_83281_()) break;
            rise = i;
        }
        return new Vec3(x, groundY + rise + 0.2, z);
    }

    /** Close to range, then fire a TAGGED beam at the target. */
    static class TagGoal extends Goal {
        private final NeoDrone drone;
        /**
         * Counts down only in m_8036_ checks and is set to 60 after each tag.
         */
        private int cooldown;
        /**
         * Reset to 0 at start, so the first tick repaths at once; afterwards it repaths every 10
         * ticks.
         */
        private int repath;

        TagGoal(NeoDrone drone) {
            this.drone = drone;
            this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            if (cooldown > 0) { cooldown--; return false; }
            LivingEntity target = drone.m_5448_();
            // Will not start against a target that is dead or already tagged.
            return target != null && target.m_6084_() && !target.m_21023_(NeoEffects.TAGGED.get());
        }

        @Override
        public void m_8056_() {
            // Set here and cleared in m_8041_, so the flag tracks exactly when the goal is
            // running.
            drone.f_19804_.m_135381_(DATA_SCANNING, true);
            repath = 0;
        }

        @Override
        public void m_8041_() {
            drone.f_19804_.m_135381_(DATA_SCANNING, false);
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8037_() {
            LivingEntity target = drone.m_5448_();
            if (target == null || !(drone.f_19853_ instanceof ServerLevel level)) return;
            drone.m_21563_().m_24960_(target, 30.0f, 30.0f);
            double dist = drone.m_20270_(target);

            if (--repath <= 0) {
                repath = 10;
                // Horizontal vector from the target toward the drone. If the drone is almost
                // straight overhead (length squared under 0.001), +x is used.
                Vec3 side = drone.m_20182_().m_82546_(target.m_20182_()).m_82542_(1, 0, 1);
                side = side.m_82556_() < 1.0e-3 ? new Vec3(1, 0, 0) : side.m_82541_();
                // A spot 4 blocks out on the drone's side, up to 5 above the ground near the
                // target's y. With the drone at x 10 and the target at x 0, the spot is at x 4.
                Vec3 spot = drone.hoverAbove(target.m_20185_() + side.f_82479_ * 4.0,
                        target.m_20189_() + side.f_82481_ * 4.0, target.m_20186_(), 5);
                drone.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 1.2);
            }

            // Within 12 blocks and in sight, the beam, tag and sound all happen in the same tick.
            if (dist <= 12.0 && drone.m_21574_().m_148306_(target)) {
                Vec3 from = drone.m_20182_().m_82520_(0, drone.m_20206_() * 0.4, 0);
                Vec3 to = target.m_20182_().m_82520_(0, target.m_20206_() * 0.6, 0);
                LaserUtil.beam(level, from, to, 16727250, 0.05f, 8);
                // Config seconds times 20 ticks: 10 seconds gives 200.
                NeoEffects.tag(target, NeoConfig.DRONE_TAG_SECONDS.get() * 20);
                level.m_6263_(null, drone.m_20185_(), drone.m_20186_(), drone.m_20189_(),
                        NeoSounds.DRONE_TAG.get(), SoundSource.HOSTILE, 1.4f, 1.0f);
                // With no target, m_8036_ fails from then on; the target predicate skips the
                // tagged entity, and the 60-check cooldown spaces out the next tag.
                drone.m_6710_(null); // hit and scoot
                cooldown = 60;
            }
        }
    }

    /** After being hurt, flies to a random spot about seven blocks higher. */
    static class EvadeGoal extends Goal {
        private final NeoDrone drone;

        EvadeGoal(NeoDrone drone) {
            this.drone = drone;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starts on the tick after a hit sets evadeTicks, and outranks both other movement
            // goals.
            return drone.evadeTicks > 0;
        }

        @Override
        public void m_8056_() {
            // One destination per run: 7 blocks up, with Gaussian horizontal spread of 6. A new
            // hit during the climb resets the count but does not pick a new spot.
            Vec3 dest = drone.m_20182_().m_82520_(
                    drone.f_19796_.m_188583_() * 6.0, 7.0, drone.f_19796_.m_188583_() * 6.0);
            drone.m_21573_().m_26519_(dest.f_82479_, dest.f_82480_, dest.f_82481_, 1.6);
        }

        @Override
        public boolean m_8045_() {
            // Each continuation check uses one tick, so a fresh hit gives about 40 checks of
            // evasion.
            drone.evadeTicks--;
            return drone.evadeTicks > 0;
        }
    }

    /** Wanders between hover spots around the home position while it has no target. */
    static class PatrolGoal extends Goal {
        private final NeoDrone drone;

        PatrolGoal(NeoDrone drone) {
            this.drone = drone;
            this.m_7021_(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean m_8036_() {
            // Starts only with no target, once m_26571_ reports true, and then on a 1-in-20 roll.
            return drone.m_5448_() == null && drone.m_21573_().m_26571_() && drone.f_19796_.m_188503_(20) == 0;
        }

        @Override
        public void m_8056_() {
            // Without a home, the patrol centres on the drone's current position, so the centre
            // drifts with it.
            BlockPos center = drone.homePos != null ? drone.homePos : drone.m_20183_();
            // Gaussian spread of 12 around the block centre; x and z are rolled separately.
            double x = center.m_123341_() + 0.5 + drone.f_19796_.m_188583_() * 12.0;
            double z = center.m_123343_() + 0.5 + drone.f_19796_.m_188583_() * 12.0;
            // Hover height of 6 to 10 blocks above the ground found near the centre's y.
            Vec3 spot = drone.hoverAbove(x, z, center.m_123342_(), 6 + drone.f_19796_.m_188503_(5));
            // Speed 0.9, slower than the 1.2 tag approach and the 1.6 evade climb.
            drone.m_21573_().m_26519_(spot.f_82479_, spot.f_82480_, spot.f_82481_, 0.9);
        }

        @Override
        public boolean m_8045_() {
            // Stops as soon as a target appears or m_26571_ reports true.
            return drone.m_5448_() == null && !drone.m_21573_().m_26571_();
        }
    }
}
