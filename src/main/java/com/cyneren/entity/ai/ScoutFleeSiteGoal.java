package com.cyneren.entity.ai;

import com.cyneren.entity.NeoScout;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.LandRandomPos;
import net.minecraft.world.phys.Vec3;

/**
 * While the scout's flee ticks run, it retreats away from the most recently
 * added avoided site and keeps going until the ticks run out.
 */
public class ScoutFleeSiteGoal extends Goal {

    private final NeoScout scout;

    public ScoutFleeSiteGoal(NeoScout scout) {
        this.scout = scout;
        m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        return scout.getFleeTicks() > 0 && !scout.getAvoidSites().isEmpty();
    }

    @Override
    public void m_8056_() {
        repath();
    }

    @Override
    public void m_8037_() {
        // Only repaths once the current path is done, so a failed position search is retried next
        // tick.
        if (scout.m_21573_().m_26571_()) repath();
    }

    private void repath() {
        // Always flees the last entry in the list; the start check guarantees it is non-empty
        // here, but the list could shrink mid-run and this would then throw.
        BlockPos site = scout.getAvoidSites().get(scout.getAvoidSites().size() - 1);
        Vec3 away = LandRandomPos.m_148521_(scout, 24, 8, Vec3.m_82512_(site));
        if (away != null) scout.m_21573_().m_26519_(away.f_82479_, away.f_82480_, away.f_82481_, 1.35);
    }

    @Override
    public boolean m_8045_() {
        // Ignores the avoid list, so emptying it mid-run does not end the flight.
        return scout.getFleeTicks() > 0;   // uninterruptible while it runs
    }
}
