// Part of the game stand-in (stubs/): the hoglin.
package net.minecraft.world.entity.monster.hoglin;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class Hoglin extends Animal implements Enemy {
    private boolean immuneToZombification;

    public Hoglin(EntityType<? extends Hoglin> type, Level level) {
        super(type, level);
    }

    /**
     * This flag is never saved here; the game saves it.
     */
    public void m_34564_(boolean immune) {
        immuneToZombification = immune;
    }
}
