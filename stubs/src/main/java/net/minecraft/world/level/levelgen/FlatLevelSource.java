// Part of the game stand-in (stubs/): a generator of flat layers, the first one at y = 0.
package net.minecraft.world.level.levelgen;

import java.util.List;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class FlatLevelSource extends ChunkGenerator {
    private final BlockState[] layers;

    public FlatLevelSource(BiomeSource biomes, List<BlockState> layers) {
        super(biomes);
        this.layers = layers.toArray(new BlockState[0]);
    }

    @Override
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
        // Layers start at y 0 in this stub; the game starts them at the minimum build height.
        return new NoiseColumn(0, layers);
    }
}
