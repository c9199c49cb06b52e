// Part of the game stand-in (stubs/): write access to blocks and entities.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    boolean m_7471_(BlockPos pos, boolean isMoving);

    boolean m_7740_(BlockPos pos, boolean drop, @Nullable Entity breaker, int recursionLeft);

    /**
     * Drops the recursion count; in the game the three-argument form instead calls this one with
     * 512.
     */
    default boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        return m_7731_(pos, state, flags);
    }

    default boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    default boolean m_46953_(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        return m_7740_(pos, drop, breaker, 512);
    }

    default boolean m_7967_(Entity entity) {
        return false;
    }
}
