// Part of the game stand-in (stubs/): the client level's chunks.
package net.minecraft.client.multiplayer;

import net.minecraft.world.level.chunk.ChunkSource;

public class ClientChunkCache extends ChunkSource {
    private final ClientLevel level;

    public ClientChunkCache(ClientLevel level) {
        this.level = level;
    }

    @Override
    public ClientLevel m_7653_() {
        return level;
    }
}
