// Part of the game stand-in (stubs/): read access to a world's blocks, heights, light and biomes.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter, CollisionGetter {
    boolean m_5776_();

    int m_7445_();

    DimensionType m_6042_();

    Holder<Biome> m_204166_(BlockPos pos);

    int m_6924_(Heightmap.Types type, int x, int z);

    boolean m_7232_(int chunkX, int chunkZ);

    ChunkAccess m_6325_(int chunkX, int chunkZ);

    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    default int m_46803_(BlockPos pos) {
        return m_45524_(pos, m_7445_());
    }

    default boolean m_46805_(BlockPos pos) {
        return m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
    }
}
