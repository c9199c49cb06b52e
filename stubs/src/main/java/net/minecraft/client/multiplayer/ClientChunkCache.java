// Part of the game stand-in (stubs/): the client level's chunks: in-process, those of the integrated server's level.
package net.minecraft.client.multiplayer;

import java.util.Collection;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;
    private final ChunkSource source;

    public ClientChunkCache(ClientLevel level, ChunkSource source) {
        this.level = level;
        this.source = source;
    }

    @Override
    public ClientLevel m_7653_() {
        return level;
    }

    /**
     * The load flag is passed on to the server's chunk source here; the game's client cache never
     * loads a chunk and gives an empty chunk instead.
     */
    @Override
    public LevelChunk m_62227_(int x, int z, boolean load) {
        return source.m_62227_(x, z, load);
    }

    @Override
    public boolean m_5563_(int x, int z) {
        return source.m_5563_(x, z);
    }

    @Override
    public Collection<LevelChunk> loadedChunks() {
        return source.loadedChunks();
    }
}
