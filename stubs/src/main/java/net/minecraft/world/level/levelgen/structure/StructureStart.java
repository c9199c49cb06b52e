// Part of the game stand-in (stubs/): a structure placed at a chunk, with its pieces.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;

public final class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final int references;
    private final int pieceCount;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, int pieceCount) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieceCount = pieceCount;
    }

    public boolean m_73603_() {
        return pieceCount > 0;
    }
}
