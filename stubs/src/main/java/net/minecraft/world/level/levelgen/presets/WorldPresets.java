// Part of the game stand-in (stubs/): the world presets; the stand-in generates every world flat.
package net.minecraft.world.level.levelgen.presets;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.levelgen.WorldGenSettings;

public final class WorldPresets {
    private WorldPresets() {
    }

    public static WorldGenSettings m_226451_(RegistryAccess registries, long seed) {
        // The registries go unused; the game builds the world's dimensions from them.
        return new WorldGenSettings(seed, true, false);
    }
}
