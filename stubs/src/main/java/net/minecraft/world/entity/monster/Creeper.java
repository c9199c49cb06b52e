// Part of the game stand-in (stubs/): the creeper; its swell grows while it is about to explode.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Creeper extends Monster {
    private int oldSwell;
    private int swell;
    private final int maxSwell = 30;

    public Creeper(EntityType<? extends Creeper> type, Level level) {
        super(type, level);
    }

    public float m_32320_(float partialTick) {
        return (oldSwell + (swell - oldSwell) * partialTick) / (maxSwell - 2);
    }
}
