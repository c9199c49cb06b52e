// Part of the game stand-in (stubs/): random standing spots on dry ground near a mob.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class LandRandomPos {
    @Nullable
    public static Vec3 m_148488_(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.choose(mob, horizontal, vertical, null, true);
    }

    @Nullable
    public static Vec3 m_148521_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        return RandomPos.choose(mob, horizontal, vertical, RandomPos.away(mob, awayFrom), true);
    }
}
