// Part of the game stand-in (stubs/): makers of voxel shapes.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new BoxShape(List.of());
    private static final VoxelShape BLOCK = new BoxShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    private Shapes() {
    }

    public static VoxelShape m_83040_() {
        return EMPTY;
    }

    public static VoxelShape m_83144_() {
        return BLOCK;
    }

    public static VoxelShape m_83048_(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Inverted bounds give the empty shape here, while the game throws
        // IllegalArgumentException when a min is greater than its max.
        if (x1 >= x2 || y1 >= y2 || z1 >= z2) return EMPTY;
        return new BoxShape(List.of(new AABB(x1, y1, z1, x2, y2, z2)));
    }

    public static VoxelShape m_83110_(VoxelShape a, VoxelShape b) {
        List<AABB> all = new ArrayList<>(a.m_83299_());
        all.addAll(b.m_83299_());
        return new BoxShape(all);
    }

    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... rest) {
        VoxelShape shape = first;
        for (VoxelShape s : rest) shape = m_83110_(shape, s);
        return shape;
    }

    private static final class BoxShape extends VoxelShape {
        BoxShape(List<AABB> boxes) {
            super(boxes);
        }
    }
}
