// Part of the game stand-in (stubs/): hands out a world's chunks, making each on first use.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.Collection;
import javax.annotation.Nullable;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;

public abstract class ChunkSource implements AutoCloseable {
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    public abstract BlockGetter m_7653_();

    @Nullable
    public LevelChunk m_62227_(int x, int z, boolean load) {
        long key = ChunkPos.m_45589_(x, z);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null && load) {
            chunk = new LevelChunk((Level) m_7653_(), new ChunkPos(x, z));
            chunks.put(key, chunk);
            onCreated(chunk);
        }
        return chunk;
    }

    public boolean m_5563_(int x, int z) {
        return chunks.containsKey(ChunkPos.m_45589_(x, z));
    }

    // Chunks made so far, for the level's block-entity tick.
    public Collection<LevelChunk> loadedChunks() {
        return chunks.values();
    }

    protected void onCreated(LevelChunk chunk) {
    }

    @Override
    public void close() {
    }
}
