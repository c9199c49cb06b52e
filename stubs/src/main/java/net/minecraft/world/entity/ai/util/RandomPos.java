// Part of the game stand-in (stubs/): picks random positions around a mob for wandering goals.
package net.minecraft.world.entity.ai.util;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.phys.Vec3;

public class RandomPos {
    // A random offset within the ranges, optionally within 90 degrees of a direction.
    @Nullable
    static BlockPos offset(RandomSource random, int horizontal, int vertical, @Nullable Vec3 direction) {
        for (int tries = 0; tries < 10; tries++) {
            int dx = random.m_188503_(2 * horizontal + 1) - horizontal;
            int dy = random.m_188503_(2 * vertical + 1) - vertical;
            int dz = random.m_188503_(2 * horizontal + 1) - horizontal;
            if (direction != null && dx * direction.f_82479_ + dz * direction.f_82481_ <= 0.0D) continue;
            return new BlockPos(dx, dy, dz);
        }
        return null;
    }

    @Nullable
    static Vec3 choose(PathfinderMob mob, int horizontal, int vertical, @Nullable Vec3 direction, boolean onLand) {
        BlockPos best = null;
        float bestValue = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < 10; i++) {
            BlockPos offset = offset(mob.m_217043_(), horizontal, vertical, direction);
            if (offset == null) continue;
            BlockPos pos = mob.m_20183_().m_121955_(offset);
            if (onLand) pos = ground(mob, pos, vertical);
            if (pos == null || mob.m_21536_() && !mob.m_21444_(pos)) continue;
            float value = mob.m_21692_(pos);
            if (value > bestValue) {
                bestValue = value;
                best = pos;
            }
        }
        return best == null ? null : Vec3.m_82539_(best);
    }

    @Nullable
    private static BlockPos ground(PathfinderMob mob, BlockPos pos, int vertical) {
        var level = mob.f_19853_;
        int steps = 0;
        while (!level.m_8055_(pos).m_60795_() && steps++ <= vertical) pos = pos.m_7494_();
        while (level.m_8055_(pos.m_7495_()).m_60795_() && steps++ <= vertical * 2 + 8
                && pos.m_123342_() > level.m_141937_()) pos = pos.m_7495_();
        // Here a spot needs only air over a non-air block with no fluid; the game also rejects
        // spots its pathfinder marks as costly, such as fire, and spots outside the world's
        // height.
        if (!level.m_8055_(pos).m_60795_() || level.m_8055_(pos.m_7495_()).m_60795_()) return null;
        if (!level.m_6425_(pos).m_76178_()) return null;
        return pos;
    }

    static Vec3 away(PathfinderMob mob, Vec3 from) {
        return mob.m_20182_().m_82546_(from);
    }

    static Vec3 towards(PathfinderMob mob, Vec3 to) {
        return to.m_82546_(mob.m_20182_());
    }

}
