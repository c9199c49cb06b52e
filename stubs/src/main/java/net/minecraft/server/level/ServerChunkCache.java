// Part of the game stand-in (stubs/): the server's chunks, made by its generator on first use.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    public final ServerLevel f_8329_;
    private final ChunkGenerator generator;
    private final RandomState randomState = new RandomState();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.f_8329_ = level;
        this.generator = generator;
    }

    @Override
    public ServerLevel m_7653_() {
        return f_8329_;
    }

    public ChunkGenerator m_8481_() {
        return generator;
    }

    public RandomState m_214994_() {
        return randomState;
    }

    @Override
    protected void onCreated(LevelChunk chunk) {
        // Each new chunk is generated here, while the game first loads saved chunks from region
        // files.
        generator.fill(chunk, f_8329_, randomState);
    }
}
