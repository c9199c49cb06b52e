/*
 * Walks a guarding scout back to its infector position once it is farther out than the configured
 * guard radius. It keeps walking until it is within half that radius. The gap between the two
 * thresholds stops the goal from restarting the moment it ends.
 */
package com.cyneren.entity.ai;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoScout;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

/** Pulls guards home once they wander past {@code scoutGuardRadius} of their post. */
public class ScoutReturnGoal extends Goal {

    private final NeoScout scout;

    public ScoutReturnGoal(NeoScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        BlockPos home = scout.getInfectorPos();
        if (!scout.isGuarding() || home == null || scout.m_5448_() != null) return false;
        double r = NeoConfig.SCOUT_GUARD_RADIUS.get();
        // Squared distances are compared, so r is squared too. For example, r = 16 starts the goal
        // past a squared distance of 256.
        return scout.m_20183_().m_123331_(home) > r * r;
    }

    @Override
    public void m_8056_() {
        BlockPos home = scout.getInfectorPos();
        scout.m_21573_().m_26519_(home.m_123341_() + 0.5, home.m_123342_(), home.m_123343_() + 0.5, 1.1);
    }

    @Override
    public boolean m_8045_() {
        BlockPos home = scout.getInfectorPos();
        if (home == null || scout.m_5448_() != null || scout.m_21573_().m_26571_()) return false;
        // The cast keeps the halving from truncating. For example, r = 15 gives 7.5, and the walk
        // continues while the squared distance is above 56.25.
        double r = (double) NeoConfig.SCOUT_GUARD_RADIUS.get() / 2;
        return scout.m_20183_().m_123331_(home) > r * r;
    }
}
