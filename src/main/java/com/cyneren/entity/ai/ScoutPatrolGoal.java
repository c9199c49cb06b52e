/*
 * Sends a guarding scout to random points around its infector position. The start check does two
 * things: it gates on guard state, and it stores the chosen destination, which the start step then
 * paths to. The walk continues while m_5448_() is null and m_21573_().m_26571_() is false.
 */
package com.cyneren.entity.ai;

import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoScout;
import com.cyneren.util.GroundUtil;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;

public class ScoutPatrolGoal extends Goal {

    private final NeoScout scout;
    private BlockPos destination;

    public ScoutPatrolGoal(NeoScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        BlockPos home = scout.getInfectorPos();
        if (!scout.isGuarding() || home == null || scout.m_5448_() != null) return false;
        // A new point is chosen only when the current path is finished and m_188503_(60) rolls 0,
        // so patrols start sparsely.
        if (!scout.m_21573_().m_26571_() || scout.m_217043_().m_188503_(60) != 0) return false;

        double r = NeoConfig.SCOUT_GUARD_RADIUS.get() * 0.8;
        double angle = scout.m_217043_().m_188500_() * Math.PI * 2;
        // The distance runs from 3 up to 0.8 of the guard radius. For example, a radius of 20
        // gives r = 16, so dist is 3 plus a fraction of 13. If r is under 3, the max clamps the
        // span to 0 and dist stays 3.
        double dist = 3 + scout.m_217043_().m_188500_() * Math.max(0, r - 3);
        int x = home.m_123341_() + (int) (Math.cos(angle) * dist);
        int z = home.m_123343_() + (int) (Math.sin(angle) * dist);
        int y = GroundUtil.standY(scout.f_19853_, x, z, home.m_123342_(), 6);
        // Integer.MIN_VALUE from GroundUtil.standY means no standing spot was found, so the goal
        // does not start.
        if (y == Integer.MIN_VALUE) return false;
        destination = new BlockPos(x, y, z);
        return true;
    }

    @Override
    public void m_8056_() {
        scout.m_21573_().m_26519_(destination.m_123341_() + 0.5, destination.m_123342_(),
                destination.m_123343_() + 0.5, 0.8);
    }

    @Override
    public boolean m_8045_() {
        return scout.m_5448_() == null && !scout.m_21573_().m_26571_();
    }
}
