package com.cyneren.util;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Solid-ground Y-column scanner: find the standable surface at (x, z) near a
 * reference height.
 */
public final class GroundUtil {

    /** Sentinel returned when no valid surface sits in the scan range or the chunk is not loaded. */
    public static final int NONE = Integer.MIN_VALUE;

    /**
     * Scan from {@code aroundY + yRange} down to {@code aroundY - yRange},
     * returning the topmost standable Y (passable and dry, sturdy top face below)
     * or {@link #NONE} if nothing fits.
     */
    public static int standY(Level level, int x, int z, int aroundY, int yRange) {
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        // The range is inclusive at both ends, and the first match from the top wins. For example,
        // aroundY 64 with yRange 3 checks 67 down to 61, which is seven positions.
        for (int y = aroundY + yRange; y >= aroundY - yRange; y--) {
            pos.m_122178_(x, y, z);
            // This returns from the whole scan instead of skipping this Y. A column that reaches
            // outside the loaded area gives NONE, not some lower surface.
            if (!level.m_46749_(pos)) return NONE;
            BlockState state = level.m_8055_(pos);
            if (!state.m_60812_(level, pos).m_83281_()) continue;
            if (!state.m_60819_().m_76178_()) continue;
            BlockPos below = pos.m_7495_();
            if (!level.m_8055_(below).m_60783_(level, below, Direction.UP)) continue;
            return y;
        }
        return NONE;
    }

    private GroundUtil() {}
}
