// Part of the game stand-in (stubs/): a biome; the stand-in's flat world has one everywhere.
package net.minecraft.world.level.biome;

public final class Biome {
    public Biome() {
    }
}
