// Part of the game stand-in (stubs/): navigation for mobs that walk on the ground.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

public class GroundPathNavigation extends PathNavigation {
    private boolean canOpenDoors;

    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    // A walker's target is the standing spot of its column: down through air, up out of solid;
    // with no ground below (under the world's floor blocks), the first spot above instead.
    @Override
    public Path m_7864_(BlockPos pos, int reach) {
        BlockPos start = pos;
        int floor = f_26495_.m_141937_();
        while (pos.m_123342_() > floor && f_26495_.m_8055_(pos.m_7495_()).m_60795_()) pos = pos.m_7495_();
        if (pos.m_123342_() <= floor) {
            pos = start;
            while (pos.m_123342_() < f_26495_.m_151558_() && f_26495_.m_8055_(pos.m_7495_()).m_60795_()) pos = pos.m_7494_();
        }
        while (pos.m_123342_() < f_26495_.m_151558_() && !f_26495_.m_8055_(pos).m_60795_()) pos = pos.m_7494_();
        return super.m_7864_(pos, reach);
    }

    /**
     * Only stored in this stub; the game passes it to its node evaluator.
     */
    public void m_26477_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
}
