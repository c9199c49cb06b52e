// Part of the game stand-in (stubs/): notices a door in the mob's way.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;

public abstract class DoorInteractGoal extends Goal {
    protected final Mob f_25189_;
    protected BlockPos f_25190_ = BlockPos.f_121853_;
    protected boolean f_25191_;

    public DoorInteractGoal(Mob mob) {
        this.f_25189_ = mob;
    }

    /**
     * Unlike the game, any door block ahead counts, not only wooden doors.
     */
    @Override
    public boolean m_8036_() {
        if (!f_25189_.f_19862_) return false;
        BlockPos ahead = f_25189_.m_20183_().m_121945_(f_25189_.m_6350_());
        for (BlockPos pos : new BlockPos[]{ahead, ahead.m_7494_()}) {
            if (f_25189_.f_19853_.m_8055_(pos).m_60734_() instanceof DoorBlock) {
                f_25190_ = pos;
                f_25191_ = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        return f_25191_ && f_25189_.m_20275_(f_25190_.m_123341_() + 0.5D, f_25189_.m_20186_(), f_25190_.m_123343_() + 0.5D) < 2.25D;
    }
}
