// Part of the game stand-in (stubs/): the client's path for creating and opening a single-player world.
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.LevelSettings;
import net.minecraft.world.level.levelgen.WorldGenSettings;

public class WorldOpenFlows {
    private final Minecraft minecraft;

    public WorldOpenFlows(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    // Starting the in-process server for a new world is the client host's part; until it is
    // wired in, a request to create a world opens nothing.
    public void m_233157_(String levelName, LevelSettings settings, RegistryAccess registries,
                          WorldGenSettings worldGenSettings) {
    }
}
