// Part of the game stand-in (stubs/): a kind of structure that can start in a chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class Structure {
    // The stand-in lays out no structure pieces (its worlds are flat), so every start is empty.
    public StructureStart m_226596_(RegistryAccess registries, ChunkGenerator generator, BiomeSource biomes,
            RandomState random, StructureTemplateManager templates, long seed, ChunkPos chunk, int references,
            LevelHeightAccessor height, Predicate<Holder<Biome>> biomeOk) {
        // The biome check is skipped here; in the game, a failing biome check gives no start.
        return new StructureStart(this, chunk, references, 0);
    }
}
