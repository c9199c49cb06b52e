/*
 * Drives a scout mob from seeking to placing an infector. While the scout is seeking, not fleeing,
 * without a target and on the ground, the goal waits out a configured minimum seek time, then
 * tests the current site once per 40 qualifying checks. On a good site it switches the scout to
 * DEPLOYING, picks a spot two blocks ahead, shows particles there for DEPLOY_TIME updates, then
 * spawns and registers the infector and hands its id and spot to the scout. If the goal stops
 * while the scout is still deploying, the scout goes back to SEEKING.
 */
package com.cyneren.entity.ai;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoScout;
import com.cyneren.infection.InfectionManager;
import com.cyneren.infection.InfectionMap;
import com.cyneren.registry.NeoEntities;
import com.cyneren.registry.NeoSounds;
import com.cyneren.util.GroundUtil;
import com.cyneren.util.LaserUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Scout AI: once it has been seeking long enough it picks a flat, infectable
 * spot away from other infectors and players and deploys an infector there.
 */
public class ScoutDeployGoal extends Goal {

    /**
     * Updates spent deploying before the infector appears: 60, or three seconds at 20 updates per
     * second.
     */
    private static final int DEPLOY_TIME = 60;

    private final NeoScout scout;
    /**
     * Counts down only on calls that pass the earlier checks; starting at 0 means the first
     * qualifying call runs the site test at once.
     */
    private int checkCooldown;
    private int deployTicks;
    /**
     * Block chosen at start for the infector; the per-update method relies on it being set.
     */
    private BlockPos spot;

    public ScoutDeployGoal(NeoScout scout) {
        this.scout = scout;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
    }

    @Override
    public boolean m_8036_() {
        if (!this.scout.isSeeking() || this.scout.getFleeTicks() > 0
                || this.scout.m_5448_() != null || !this.scout.m_20096_()) {
            return false;
        }
        // Multiplying seconds by 20 converts the config value to updates: 30 seconds means 600.
        if (this.scout.getSeekTicks() < NeoConfig.SCOUT_MIN_SEEK_SECONDS.get() * 20) {
            return false;
        }
        // Pre-decrement: the costly site test runs when the counter falls to 0 or below, and the
        // counter is then reset to 40.
        if (--this.checkCooldown > 0) {
            return false;
        }
        this.checkCooldown = 40;
        // This level check is what makes the later ServerLevel casts in start and the per-update
        // method hold.
        return this.scout.f_19853_ instanceof ServerLevel level && isGoodSite(level);
    }

    @Override
    public void m_8056_() {
        this.scout.setState(NeoScout.State.DEPLOYING);
        this.scout.m_21573_().m_26573_();
        this.deployTicks = 0;
        this.spot = findSpot((ServerLevel) this.scout.f_19853_);
    }

    @Override
    public boolean m_8045_() {
        // Ends when the scout leaves DEPLOYING or dies.
        return this.scout.isDeploying() && this.scout.m_6084_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        ServerLevel level = (ServerLevel) this.scout.f_19853_;
        this.scout.m_21573_().m_26573_();
        this.scout.m_21563_().m_24946_(this.spot.m_123341_() + 0.5, this.spot.m_123342_(),
                this.spot.m_123343_() + 0.5);

        // Particles on every fourth update mark the spot without spawning them each update.
        if (this.deployTicks % 4 == 0) {
            level.m_8767_(new DustParticleOptions(LaserUtil.MAGENTA, 1.0f),
                    this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 0.1, this.spot.m_123343_() + 0.5,
                    4, 0.3, 0.05, 0.3, 0.0);
            level.m_8767_(ParticleTypes.f_175830_,
                    this.spot.m_123341_() + 0.5, this.spot.m_123342_() + 0.3, this.spot.m_123343_() + 0.5,
                    2, 0.2, 0.2, 0.2, 0.05);
        }
        this.deployTicks++;
        // With DEPLOY_TIME 60, deploy is first called on the 60th update of the run.
        if (this.deployTicks >= DEPLOY_TIME) {
            deploy(level);
        }
    }

    @Override
    public void m_8041_() {
        // Only reverts a deploy that was interrupted; any other state is left as it is.
        if (this.scout.isDeploying()) {
            this.scout.setState(NeoScout.State.SEEKING);
        }
    }

    private void deploy(ServerLevel level) {
        NeoInfector infector = NeoEntities.INFECTOR.get().m_20615_(level);
        // If the infector cannot be created, the scout returns to seeking, which also ends this
        // goal.
        if (infector == null) {
            this.scout.setState(NeoScout.State.SEEKING);
            return;
        }
        infector.m_7678_(this.spot.m_123341_() + 0.5, this.spot.m_123342_(), this.spot.m_123343_() + 0.5,
                this.scout.m_217043_().m_188501_() * 360.0f, 0.0f);
        // The infector is set up with the local difficulty at the spot before being added to the
        // level.
        infector.m_6518_(level, level.m_6436_(this.spot),
                MobSpawnType.MOB_SUMMONED, null, null);
        level.m_7967_(infector);

        // Registration happens after the infector is in the level, and the resulting id is given
        // to the scout together with the spot.
        int id = infector.ensureRegistered(level);
        this.scout.assignInfector(id, this.spot);

        level.m_8767_(ParticleTypes.f_123810_, this.spot.m_123341_() + 0.5,
                this.spot.m_123342_() + 1.0, this.spot.m_123343_() + 0.5, 30, 0.3, 1.0, 0.3, 0.05);
        level.m_5594_(null, this.spot, NeoSounds.INFECTOR_PULSE.get(),
                SoundSource.HOSTILE, 2.0f, 0.5f);
    }

    private BlockPos findSpot(ServerLevel level) {
        // Two blocks ahead in the scout's facing direction.
        BlockPos front = this.scout.m_20183_()
                .m_5484_(this.scout.m_6350_(), 2);
        int y = GroundUtil.standY(level, front.m_123341_(), front.m_123343_(),
                this.scout.m_146904_(), 2);
        // Integer.MIN_VALUE marks that no standing height was found; the scout's own block is used
        // instead.
        if (y == Integer.MIN_VALUE) {
            return this.scout.m_20183_();
        }
        return new BlockPos(front.m_123341_(), y, front.m_123343_());
    }

    /**
     * Site check: not in water or lava, optional open sky, infectable ground, flat
     * surroundings, infector limits and spacing, and no player nearby.
     */
    private boolean isGoodSite(ServerLevel level) {
        // Checks run from cheap to costly, returning false on the first failure.
        BlockPos pos = this.scout.m_20183_();
        if (this.scout.m_20069_() || this.scout.m_20077_()) {
            return false;
        }
        if (NeoConfig.SCOUT_REQUIRE_OPEN_SKY.get() && !level.m_45527_(pos)) {
            return false;
        }
        BlockPos ground = pos.m_7495_();
        // The ground below the scout must have an infected form; null means it cannot be infected.
        if (InfectionMap.infectedFormOf(level, ground, level.m_8055_(ground)) == null) {
            return false;
        }
        // Flatness probe: sampled ground heights around the scout may differ by at most 2.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        // Samples a 3 by 3 grid at offsets -2, 0 and 2 on each axis, nine columns: heights 64 to
        // 66 pass, 64 to 67 fail, and any column with no height rejects the site.
        for (int dx = -2; dx <= 2; dx += 2) {
            for (int dz = -2; dz <= 2; dz += 2) {
                int h = GroundUtil.standY(level, pos.m_123341_() + dx, pos.m_123343_() + dz,
                        pos.m_123342_(), 3);
                if (h == Integer.MIN_VALUE) {
                    return false;
                }
                min = Math.min(min, h);
                max = Math.max(max, h);
            }
        }
        if (max - min > 2) {
            return false;
        }

        InfectionManager manager = InfectionManager.get(level);
        // World-wide cap on live infectors.
        if (manager.countAliveInfectors() >= NeoConfig.MAX_INFECTORS_PER_WORLD.get()) {
            return false;
        }
        double spacing = NeoConfig.MIN_INFECTOR_SPACING.get();
        // Compared squared: a spacing of 40 rejects any live infector closer than 40 blocks.
        if (manager.nearestAliveInfectorDistSqr(pos) < spacing * spacing) {
            return false;
        }
        for (BlockPos avoid : this.scout.getAvoidSites()) {
            // Any site the scout must avoid rejects positions within 64 blocks, compared squared
            // against 4096.
            if (avoid.m_123331_(pos) < 64.0 * 64.0) {
                return false;
            }
        }
        double avoidPlayers = NeoConfig.SCOUT_AVOID_PLAYER_DISTANCE.get();
        // A configured distance of 0 or less turns off the player check.
        if (avoidPlayers > 0 && level.m_5788_(this.scout.m_20185_(), this.scout.m_20186_(),
                this.scout.m_20189_(), avoidPlayers, EntitySelector.f_20406_) != null) {
            return false;
        }
        return true;
    }

}
