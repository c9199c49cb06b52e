package com.cyneren.infection;

import com.cyneren.config.NeoConfig;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MaterialColor;

/**
 * Multiplicative spread factors: a light factor (brightness around a block) and a color factor
 * (lightness of the block's map color).
 */
public final class SpreadFactors {
    /** Luminance per block state, cached in an IdentityHashMap since block states are singletons. */
    private static final Map<BlockState, Float> LUMINANCE_CACHE = new IdentityHashMap<>();

    /**
     * No instances; all methods are static.
     */
    private SpreadFactors() {
    }

    /**
     * Color factor — ranges from the configured darkest multiplier for dark blocks up to 1.0 for
     * bright ones. Uses a weighted luminance of the vanilla MaterialColor rather than averaging RGB.
     */
    public static double color(ServerLevel level, BlockPos pos, BlockState state) {
        if (!NeoConfig.ENABLE_COLOR_FACTOR.get()) return 1.0;
        double floor = NeoConfig.DARKEST_COLOR_MULTIPLIER.get();
        // Tagged dark blocks get the floor directly and skip the luminance calculation.
        if (state.m_204336_(NeoTags.DARK_BLOCKS)) return floor;
        // The cache is keyed only by state, but the map color is looked up with this level and
        // pos. The first position seen decides the value kept for that state. The plain map is not
        // synchronized, so it is meant for the server thread.
        float lum = LUMINANCE_CACHE.computeIfAbsent(state,
                s -> luminance(s.m_60780_(level, pos)));
        // This maps lum 0..1 linearly to floor..1. With a floor of 0.2 and lum 0.5, the factor is
        // 0.6.
        return floor + (1.0 - floor) * lum;
    }

    /** Perceived lightness of the MaterialColor RGB, normalized and curved into 0..1. */
    private static float luminance(MaterialColor color) {
        // A neutral 0.5 stands for either no color or the no-color constant.
        if (color == null || color == MaterialColor.f_76398_) return 0.5f; // unspecified → neutral
        int rgb = color.f_76396_;
        float r = ((rgb >> 16) & 0xFF) / 255f;
        float g = ((rgb >> 8) & 0xFF) / 255f;
        float b = (rgb & 0xFF) / 255f;
        // These are Rec. 709 luma weights, so green counts most and blue least.
        float blended = 0.2126f * r + 0.7152f * g + 0.0722f * b;
        // Stretch to 0..1 and apply a 1.5 power curve.
        float mid = Math.min(1f, Math.max(0f, (blended - 0.08f) / 0.75f));
        return (float) Math.pow(mid, 1.5);
    }

    /** Light factor — from the configured darkest multiplier in darkness up to 1.0 at full light. */
    public static double light(ServerLevel level, BlockPos pos) {
        if (!NeoConfig.ENABLE_LIGHT_FACTOR.get()) return 1.0;
        int light = 0;
        // The brightest of the six neighbours counts, not the block itself, since the block may be
        // solid and dark inside. Unloaded neighbours are ignored.
        for (Direction d : Direction.values()) {
            BlockPos q = pos.m_121945_(d);
            if (level.m_46749_(q)) {
                light = Math.max(light, level.m_46803_(q));
                if (light >= 15) break; // short-circuit, already maxed
            }
        }
        double floor = NeoConfig.DARKEST_LIGHT_MULTIPLIER.get();
        // Light level 0 gives the floor and 15 gives 1.0. For example, light 9 with a floor of
        // 0.25 gives 0.25 + 0.75 * 0.6 = 0.7.
        return floor + (1.0 - floor) * (light / 15.0);
    }
}
