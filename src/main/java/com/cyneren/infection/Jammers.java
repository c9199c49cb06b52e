package com.cyneren.infection;

import com.cyneren.config.NeoConfig;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * The signal-jammer registry. Active jammers register here per dimension; a position within an
 * active jammer's radius counts as jammed.
 */
public final class Jammers {
    private Jammers() {}

    /** Per dimension: jammer BlockPos → its per-jammer radius in blocks (negative = use the global
     *  {@code NeoConfig.JAMMER_RADIUS}). */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Integer>> ACTIVE = new HashMap<>();

    /** Activate or deactivate a jammer at {@code pos}, using the global radius. Client-side calls are ignored. */
    public static void setActive(Level level, BlockPos pos, boolean active) {
        setActive(level, pos, active, -1);
    }

    /** Activate or deactivate a jammer at {@code pos} with an explicit per-jammer {@code radius}
     *  (negative = global {@code NeoConfig.JAMMER_RADIUS}). No-op on the client side. */
    public static void setActive(Level level, BlockPos pos, boolean active, int radius) {
        // Only the server keeps jammers; client calls would fill a second, unused map.
        if (level.f_46443_) return;
        Map<BlockPos, Integer> map = ACTIVE.computeIfAbsent(level.m_46472_(), k -> new HashMap<>());
        if (active) {
            // The key is stored as an immutable copy, so a mutable position passed by the caller
            // cannot later change the map key.
            map.put(pos.m_7949_(), radius);
        } else {
            // Removal relies on BlockPos equality, so a mutable position with the same coordinates
            // still finds the stored entry.
            map.remove(pos);
        }
    }

    /** True when some active jammer in {@code level} covers {@code pos}. */
    public static boolean isJammed(Level level, BlockPos pos) {
        Map<BlockPos, Integer> map = ACTIVE.get(level.m_46472_());
        if (map == null || map.isEmpty()) return false;
        double g = NeoConfig.JAMMER_RADIUS.get();
        for (Map.Entry<BlockPos, Integer> e : map.entrySet()) {
            // A negative radius means the global radius is used, read at check time, so config
            // changes apply to existing jammers.
            double r = e.getValue() < 0 ? g : (double) e.getValue();
            // Any one jammer that covers the position is enough. Distances are compared squared.
            if (e.getKey().m_123331_(pos) <= r * r) return true;
        }
        return false;
    }

    /** Drops all registered jammers. */
    public static void clear() {
        ACTIVE.clear();
    }
}
