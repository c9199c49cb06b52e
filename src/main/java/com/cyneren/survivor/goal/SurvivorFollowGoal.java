package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

/**
 * Keeps hurrying after the player: sprints when far back, walks up close,
 * and teleports in when far away or stuck.
 */
public class SurvivorFollowGoal extends Goal {
    private final SurvivorEntity s;
    private Player leader;
    private int repath;
    private int stuckTicks;
    private double lastDist = Double.MAX_VALUE;

    public SurvivorFollowGoal(SurvivorEntity survivor) {
        this.s = survivor;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        Player p = s.leader();
        // Spectators and leaders in another level are not followed.
        if (p == null || !p.m_6084_() || p.m_5833_() || p.f_19853_ != s.f_19853_) return false;
        // While fighting with the leader close by, stay on the fight.
        if (s.m_5448_() != null && s.m_20270_(p) < 16) return false;
        // Starts beyond 5 blocks but keeps going until within 2.5, so it does not toggle at the
        // edge.
        if (s.m_20270_(p) < 5) return false;
        this.leader = p;
        return true;
    }

    @Override
    public boolean m_8045_() {
        return this.leader != null && this.leader.m_6084_() && this.leader.f_19853_ == s.f_19853_
                && s.isFollowing()
                && s.m_20270_(this.leader) > 2.5
                && !(s.m_5448_() != null && s.m_20270_(this.leader) < 12);
    }

    @Override
    public void m_8056_() {
        this.repath = 0;
        this.stuckTicks = 0;
        this.lastDist = Double.MAX_VALUE;
    }

    @Override
    public void m_8041_() {
        this.leader = null;
        s.m_6858_(false);
        s.m_21573_().m_26573_();
    }

    @Override
    public void m_8037_() {
        s.m_21563_().m_24960_(this.leader, 10.0F, s.m_8132_());
        // Pathing and distance checks run once every 10 ticks; looking at the leader runs each
        // tick.
        if (--this.repath > 0) return;
        this.repath = 10;

        double dist = s.m_20270_(this.leader);

        // Far behind: teleport to the leader, unless riding or fighting.
        if (NeoConfig.SURVIVOR_TELEPORT.get() && dist >= NeoConfig.SURVIVOR_TELEPORT_DISTANCE.get()
                && !s.m_20159_() && s.m_5448_() == null) {
            if (teleportNear()) return;
        }

        double speed = this.leader.m_20142_() ? 1.13 : 1.0;
        int start = NeoConfig.SURVIVOR_BOOST_DISTANCE.get();
        if (NeoConfig.SURVIVOR_SPEED_BOOST.get() && dist > start) {
            // Ramp the speed up the further behind they are.
            double t = Math.min(1.0, (dist - start) / 20.0);
            // Speed ramps over 20 blocks past the start; with multiplier 1 at full ramp it is 1.13
            // times the square root of 2, about 1.6.
            speed = 1.13 * Math.sqrt(1.0 + NeoConfig.SURVIVOR_BOOST_MULTIPLIER.get() * t);
        }
        // Sprints only when speed is above 1.1, which includes following a sprinting leader.
        s.m_6858_(speed > 1.1);

        // Stuck detection: no meaningful progress for several seconds.
        if (dist < this.lastDist - 0.5) this.stuckTicks = 0;
        else this.stuckTicks += 10;
        // Keeps the closest distance reached, so drifting back and forth does not reset the stuck
        // count.
        this.lastDist = Math.min(this.lastDist, dist);

        if (NeoConfig.SURVIVOR_TELEPORT.get() && this.stuckTicks >= NeoConfig.SURVIVOR_TELEPORT_STUCK_SECONDS.get() * 20
                && dist > 6.0 && s.m_5448_() == null) {
            if (teleportNear()) { this.stuckTicks = 0; return; }
        }

        // Far away: try a riptide toward the leader before pathing.
        if (dist > 14.0 && s.riptideToward(this.leader.m_20182_())) return;

        s.m_21573_().m_5624_(this.leader, speed);
    }

    /** Leapfrog to a clear, standable spot ringing the leader. */
    private boolean teleportNear() {
        BlockPos base = this.leader.m_20183_();
        for (int i = 0; i < 12; i++) {
            int dx = s.m_217043_().m_216332_(-3, 3);
            int dz = s.m_217043_().m_216332_(-3, 3);
            // Skips offsets within one block on both axes, so landing spots are 2 to 3 blocks out
            // on at least one axis.
            if (Math.abs(dx) < 2 && Math.abs(dz) < 2) continue;   // don't land on top of them
            int dy = s.m_217043_().m_216332_(-1, 1);
            BlockPos pos = base.m_7918_(dx, dy, dz);
            if (canStand(pos)) {
                s.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, s.m_146908_(), s.m_146909_());
                s.m_21573_().m_26573_();
                return true;
            }
        }
        return false;
    }

    private boolean canStand(BlockPos pos) {
        BlockPathTypes type = WalkNodeEvaluator.m_77604_(s.f_19853_, pos.m_122032_());
        if (type != BlockPathTypes.WALKABLE) return false;
        // avoid landing on leaves
        if (s.f_19853_.m_8055_(pos.m_7495_()).m_60734_() instanceof LeavesBlock) return false;
        // The survivor's bounding box must fit at the spot.
        return s.f_19853_.m_45756_(s, s.m_20191_().m_82386_(
                pos.m_123341_() + 0.5 - s.m_20185_(), pos.m_123342_() - s.m_20186_(), pos.m_123343_() + 0.5 - s.m_20189_()));
    }
}
