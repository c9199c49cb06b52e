// Part of the game stand-in (stubs/): the noise state of a generator; the flat world needs none.
package net.minecraft.world.level.levelgen;

public final class RandomState {
    public RandomState() {
    }
}
