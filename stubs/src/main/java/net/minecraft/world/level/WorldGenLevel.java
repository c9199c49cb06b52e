// Part of the game stand-in (stubs/): a world access used while generating, with the seed.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    long m_7328_();
}
