package com.cyneren.infection;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Shared {@code active} block state property for neon structure blocks, and a helper to toggle it.
 */
public final class NeoStructures {

    private NeoStructures() {}

    /** Shared across every structure block that declares it. */
    public static final BooleanProperty ACTIVE = BooleanProperty.m_61465_("active");

    /** Sets the {@link #ACTIVE} flag of the block at {@code pos}. Does nothing when the position is
     *  not loaded, the block has no such property, or the value is already {@code active}. */
    public static void setActive(Level level, BlockPos pos, boolean active) {
        // Without this check, reading an unloaded position could load or generate the chunk.
        if (!level.m_46749_(pos)) return;
        BlockState state = level.m_8055_(pos);
        // Returning early when the value is unchanged avoids a needless block update and neighbour
        // notification.
        if (!state.m_61138_(ACTIVE) || state.m_61143_(ACTIVE) == active) return;
        // Flag 3 both notifies neighbours and sends the change to clients.
        level.m_7731_(pos, state.m_61124_(ACTIVE, active), 3);
    }
}
