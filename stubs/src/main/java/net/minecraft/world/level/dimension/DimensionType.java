// Part of the game stand-in (stubs/): the fixed properties of a dimension.
package net.minecraft.world.level.dimension;

public record DimensionType(boolean f_223549_) {
}
