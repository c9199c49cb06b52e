// Part of the game stand-in (stubs/): fills new chunks; the stand-in's worlds are flat.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    protected final BiomeSource f_62137_;

    protected ChunkGenerator(BiomeSource biomeSource) {
        this.f_62137_ = biomeSource;
    }

    public BiomeSource m_62218_() {
        return f_62137_;
    }

    public abstract NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random);

    // Writes the base column of every x, z of a new chunk into it.
    public void fill(ChunkAccess chunk, LevelHeightAccessor height, RandomState random) {
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        for (int dx = 0; dx < 16; dx++)
            for (int dz = 0; dz < 16; dz++) {
                NoiseColumn col = m_214184_(x0 + dx, z0 + dz, height, random);
                for (int y = height.m_141937_(); y < height.m_151558_(); y++) {
                    BlockState st = col.m_183556_(y);
                    if (!st.m_60795_()) chunk.m_6978_(new BlockPos(x0 + dx, y, z0 + dz), st, false);
                }
            }
    }
}
