// Part of the game stand-in (stubs/): opens a door in the mob's way and optionally closes it behind.
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;

public class OpenDoorGoal extends DoorInteractGoal {
    private final boolean closeDoor;
    private int forgetTime;

    public OpenDoorGoal(Mob mob, boolean closeDoor) {
        super(mob);
        this.closeDoor = closeDoor;
    }

    @Override
    public boolean m_8045_() {
        return closeDoor && forgetTime > 0 && super.m_8045_();
    }

    @Override
    public void m_8056_() {
        forgetTime = 20;
        setOpen(true);
    }

    @Override
    public void m_8041_() {
        if (closeDoor) setOpen(false);
    }

    /**
     * The game's goal also calls the parent tick here, which marks once the mob has passed the
     * door.
     */
    @Override
    public void m_8037_() {
        --forgetTime;
    }

    private void setOpen(boolean open) {
        BlockState state = f_25189_.f_19853_.m_8055_(f_25190_);
        if (state.m_60734_() instanceof DoorBlock door) door.m_153165_(f_25189_, f_25189_.f_19853_, state, f_25190_, open);
    }
}
