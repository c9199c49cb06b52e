// Part of the game stand-in (stubs/): where a brain-driven mob wants to walk.
package net.minecraft.world.entity.ai.memory;

import net.minecraft.core.BlockPos;

public class WalkTarget {
    private final BlockPos target;
    private final float speedModifier;
    private final int closeEnoughDist;

    public WalkTarget(BlockPos target, float speedModifier, int closeEnoughDist) {
        this.target = target;
        this.speedModifier = speedModifier;
        this.closeEnoughDist = closeEnoughDist;
    }

    /**
     * Returns the block position itself; the game wraps it in a position tracker.
     */
    public BlockPos m_26420_() { return target; }
    public float m_26421_() { return speedModifier; }
    public int m_26422_() { return closeEnoughDist; }
}
