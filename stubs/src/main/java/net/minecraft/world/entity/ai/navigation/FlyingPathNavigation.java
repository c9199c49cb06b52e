// Part of the game stand-in (stubs/): navigation for flying mobs; any air block is a destination.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class FlyingPathNavigation extends PathNavigation {
    private boolean canOpenDoors;
    private boolean canPassDoors = true;

    public FlyingPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    /**
     * Both door flags are only stored here; the game passes them to its node evaluator.
     */
    public void m_26440_(boolean canOpenDoors) { this.canOpenDoors = canOpenDoors; }
    public void m_26443_(boolean canPassDoors) { this.canPassDoors = canPassDoors; }

    @Override
    protected boolean m_6342_(BlockPos pos) {
        return f_26495_.m_8055_(pos).m_60795_();
    }
}
