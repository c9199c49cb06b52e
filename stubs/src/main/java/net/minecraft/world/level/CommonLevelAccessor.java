// Part of the game stand-in (stubs/): what both real worlds and world-gen regions offer.
package net.minecraft.world.level;

public interface CommonLevelAccessor extends EntityGetter, LevelReader, LevelWriter {
}
