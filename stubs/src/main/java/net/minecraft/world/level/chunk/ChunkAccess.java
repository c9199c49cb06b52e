// Part of the game stand-in (stubs/): a 16x16 column of blocks with its block entities.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;

public abstract class ChunkAccess implements BlockGetter {
    protected final ChunkPos f_187604_;
    protected final LevelHeightAccessor f_187611_;
    private final Long2ObjectMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    protected final Map<BlockPos, BlockEntity> f_187610_ = new HashMap<>();
    private final Set<BlockPos> lightSources = new HashSet<>();
    private int topY;

    protected ChunkAccess(ChunkPos pos, LevelHeightAccessor heightAccessor) {
        this.f_187604_ = pos;
        this.f_187611_ = heightAccessor;
        this.topY = heightAccessor.m_141937_() - 1;
    }

    public ChunkPos m_7697_() {
        return f_187604_;
    }

    @Override
    public int m_141928_() {
        return f_187611_.m_141928_();
    }

    @Override
    public int m_141937_() {
        return f_187611_.m_141937_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState st = blocks.get(pos.m_121878_());
        return st == null ? Blocks.f_50016_.m_49966_() : st;
    }

    @Override
    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    // Stores the state and returns the one it replaced, or null when nothing changed.
    @Nullable
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean isMoving) {
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return null;
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        BlockPos at = pos.m_7949_();
        if (state.m_60791_() > 0) lightSources.add(at);
        else lightSources.remove(at);
        if (!state.m_60795_()) topY = Math.max(topY, pos.m_123342_());
        return old;
    }

    @Nullable
    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return f_187610_.get(pos);
    }

    public void m_142169_(BlockEntity be) {
        BlockEntity old = f_187610_.put(be.m_58899_().m_7949_(), be);
        if (old != null && old != be) old.m_7651_();
        be.m_6339_();
    }

    public void m_8114_(BlockPos pos) {
        BlockEntity be = f_187610_.remove(pos);
        if (be != null) be.m_7651_();
    }

    // Highest y in the column whose block the heightmap type counts, or one below the floor.
    public int m_5885_(Heightmap.Types type, int x, int z) {
        for (int y = topY; y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y;
        }
        return m_141937_() - 1;
    }

    // Every stored (non-air) block by packed position, for saving the chunk.
    public Long2ObjectMap<BlockState> blocks() {
        return blocks;
    }

    // Positions of light-emitting blocks, for the level's block light.
    public Set<BlockPos> lightSources() {
        return lightSources;
    }

    // The highest y that ever held a block here; nothing lies above it.
    public int topY() {
        return topY;
    }
}
