// Part of the game stand-in (stubs/): a chunk that belongs to a live world.
package net.minecraft.world.level.chunk;

import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelChunk extends ChunkAccess {
    private final Level level;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.level = level;
    }

    public Level m_62953_() {
        return level;
    }

    public Map<BlockPos, BlockEntity> m_62954_() {
        return f_187610_;
    }
}
