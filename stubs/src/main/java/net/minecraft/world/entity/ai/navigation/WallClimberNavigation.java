// Part of the game stand-in (stubs/): ground navigation for mobs that climb walls.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * Inherits ground behaviour with no climbing, unlike the game's class.
 */
public class WallClimberNavigation extends GroundPathNavigation {
    public WallClimberNavigation(Mob mob, Level level) {
        super(mob, level);
    }
}
