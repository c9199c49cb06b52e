// Part of the game stand-in (stubs/): one block position on a path.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

/**
 * Only the position is kept; the game's node also carries path costs, a type and its previous
 * node.
 */
public class Node {
    public final int f_77271_;
    public final int f_77272_;
    public final int f_77273_;

    public Node(int x, int y, int z) {
        this.f_77271_ = x;
        this.f_77272_ = y;
        this.f_77273_ = z;
    }

    public BlockPos m_77288_() {
        return new BlockPos(f_77271_, f_77272_, f_77273_);
    }

    public Vec3 m_77290_() {
        return new Vec3(f_77271_, f_77272_, f_77273_);
    }

    public float m_77293_(BlockPos pos) {
        float dx = pos.m_123341_() - f_77271_, dy = pos.m_123342_() - f_77272_, dz = pos.m_123343_() - f_77273_;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Node n && n.f_77271_ == f_77271_ && n.f_77272_ == f_77272_ && n.f_77273_ == f_77273_;
    }

    @Override
    public int hashCode() {
        return (f_77271_ * 31 + f_77272_) * 31 + f_77273_;
    }

    @Override
    public String toString() {
        return "Node{x=" + f_77271_ + ", y=" + f_77272_ + ", z=" + f_77273_ + "}";
    }
}
