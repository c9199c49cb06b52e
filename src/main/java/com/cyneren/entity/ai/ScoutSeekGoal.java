package com.cyneren.entity.ai;

import com.cyneren.entity.NeoScout;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * Wandering for a seeking scout: it walks away from the nearest avoided site
 * within 96 blocks, or wanders at random when no such site is near.
 */
public class ScoutSeekGoal extends Goal {

    private final NeoScout scout;
    private Vec3 destination;

    public ScoutSeekGoal(NeoScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Yields to the flee goal while flee ticks remain.
        if (!scout.isSeeking() || scout.getFleeTicks() > 0 || scout.m_5448_() != null) return false;
        // Starts on about one idle check in four.
        if (!scout.m_21573_().m_26571_() || scout.m_217043_().m_188503_(4) != 0) return false;

        // Head away from the nearest site it must avoid; aimless when none is near.
        BlockPos avoid = nearestAvoid();
        // Either search can return null, in which case the goal does not start.
        destination = avoid != null
                ? LandRandomPos.m_148521_(scout, 24, 7, Vec3.m_82512_(avoid))
                : LandRandomPos.m_148488_(scout, 20, 7);
        return destination != null;
    }

    private BlockPos nearestAvoid() {
        BlockPos best = null;
        // Sites 96 or more blocks away count as none; the nearest closer one wins.
        double bestDist = 96 * 96;
        for (BlockPos p : scout.getAvoidSites()) {
            double d = p.m_123331_(scout.m_20183_());
            if (d < bestDist) { bestDist = d; best = p; }
        }
        return best;
    }

    @Override
    public void m_8056_() {
        scout.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.0);
    }

    @Override
    public boolean m_8045_() {
        return scout.isSeeking() && scout.m_5448_() == null && !scout.m_21573_().m_26571_();
    }
}
