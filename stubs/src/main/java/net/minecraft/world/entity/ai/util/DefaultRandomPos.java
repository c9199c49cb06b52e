// Part of the game stand-in (stubs/): random positions near a mob, any height.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class DefaultRandomPos {
    @Nullable
    public static Vec3 m_148403_(PathfinderMob mob, int horizontal, int vertical) {
        return RandomPos.choose(mob, horizontal, vertical, null, false);
    }

    @Nullable
    public static Vec3 m_148412_(PathfinderMob mob, int horizontal, int vertical, Vec3 towards, double maxAngle) {
        // maxAngle is ignored here; the game keeps offsets within that angle.
        return RandomPos.choose(mob, horizontal, vertical, RandomPos.towards(mob, towards), false);
    }

    @Nullable
    public static Vec3 m_148407_(PathfinderMob mob, int horizontal, int vertical, Vec3 awayFrom) {
        return RandomPos.choose(mob, horizontal, vertical, RandomPos.away(mob, awayFrom), false);
    }
}
