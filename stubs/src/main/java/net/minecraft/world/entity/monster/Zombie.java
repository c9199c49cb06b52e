// Part of the game stand-in (stubs/): the zombie.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

public class Zombie extends Monster {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // The game's zombie also registers target goals; none here.
        f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0D, false));
    }
}
