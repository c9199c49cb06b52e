// Part of the game stand-in (stubs/): a list of nodes to walk along, with the next one to reach.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Path {
    private final List<Node> nodes;
    private int nextNodeIndex;
    private final BlockPos target;
    private final float distToTarget;
    private final boolean reached;

    public Path(List<Node> nodes, BlockPos target, boolean reached) {
        this.nodes = nodes;
        this.target = target;
        // The game measures this as Manhattan distance; the stub uses straight-line distance
        // instead.
        this.distToTarget = nodes.isEmpty() ? Float.MAX_VALUE : nodes.get(nodes.size() - 1).m_77293_(target);
        this.reached = reached;
    }

    public void m_77374_() { ++nextNodeIndex; }
    public boolean m_77392_() { return nextNodeIndex >= nodes.size(); }
    public int m_77399_() { return nextNodeIndex; }
    public void m_77393_(int index) { nextNodeIndex = index; }
    public int m_77398_() { return nodes.size(); }
    public Node m_77375_(int index) { return nodes.get(index); }
    public BlockPos m_77406_() { return target; }
    public float m_77407_() { return distToTarget; }
    public boolean m_77403_() { return reached; }

    @Nullable
    public Node m_77395_() {
        return nodes.isEmpty() ? null : nodes.get(nodes.size() - 1);
    }

    public Node m_77401_() {
        return nodes.get(nextNodeIndex);
    }

    public BlockPos m_77400_() {
        return nodes.get(nextNodeIndex).m_77288_();
    }

    public Vec3 m_77380_(Entity entity) {
        Node node = nodes.get(nextNodeIndex);
        double half = (int) (entity.m_20205_() + 1.0F) * 0.5D;
        return new Vec3(node.f_77271_ + half, node.f_77272_, node.f_77273_ + half);
    }

    public boolean m_77385_(@Nullable Path other) {
        return other != null && other.nodes.equals(nodes);
    }

    @Override
    public String toString() {
        return "Path(length=" + nodes.size() + ")";
    }
}
