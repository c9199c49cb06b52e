// Part of the game stand-in (stubs/): how much of a face must be solid to hold something up.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.BlockState;

public enum SupportType {
    FULL(0.0, 1.0),
    CENTER(7.0 / 16.0, 9.0 / 16.0),
    RIGID(2.0 / 16.0, 14.0 / 16.0);

    private final double lo;
    private final double hi;

    SupportType(double lo, double hi) {
        this.lo = lo;
        this.hi = hi;
    }

    public boolean m_5588_(BlockState state, BlockGetter level, BlockPos pos, Direction face) {
        return coversFace(state.m_60816_(level, pos), face, lo, hi);
    }

    // Some box of the shape reaches the face and spans [lo, hi] on both of its axes.
    private static boolean coversFace(VoxelShape shape, Direction face, double lo, double hi) {
        final double e = 1.0E-6;
        for (AABB b : shape.m_83299_()) {
            double a1, a2, b1, b2;
            boolean touches;
            switch (face.m_122434_()) {
                case X -> { touches = face == Direction.EAST ? b.f_82291_ >= 1 - e : b.f_82288_ <= e;
                    a1 = b.f_82289_; a2 = b.f_82292_; b1 = b.f_82290_; b2 = b.f_82293_; }
                case Y -> { touches = face == Direction.UP ? b.f_82292_ >= 1 - e : b.f_82289_ <= e;
                    a1 = b.f_82288_; a2 = b.f_82291_; b1 = b.f_82290_; b2 = b.f_82293_; }
                default -> { touches = face == Direction.SOUTH ? b.f_82293_ >= 1 - e : b.f_82290_ <= e;
                    a1 = b.f_82288_; a2 = b.f_82291_; b1 = b.f_82289_; b2 = b.f_82292_; }
            }
            // One box must cover the square alone. The game merges a face's boxes, and its RIGID
            // needs the rim rather than the middle.
            if (touches && a1 <= lo + e && a2 >= hi - e && b1 <= lo + e && b2 >= hi - e) return true;
        }
        return false;
    }
}
