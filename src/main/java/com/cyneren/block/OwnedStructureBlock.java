/*
 * Base block for structures whose block entity extends OwnedStructureBlockEntity: it adds the
 * ACTIVE property (true by default), returns the outline shape passed in by the subclass, creates
 * the block entity from the supplied type and gives the game a ticker for it. On the client the
 * ticker calls the entity's clientTick; on the server it calls the static serverTick, which checks
 * ownership and disabling before delegating to the subclass's activeTick. When the block is
 * replaced by a different block on a server level, onStructureRemoved lets the subclass clean up
 * before the inherited removal logic runs.
 */
package com.cyneren.block;

import com.cyneren.infection.NeoStructures;

import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Shared base for infection-owned structure blocks. Provides a BlockEntity
 * that tracks which infector owns this piece, and notifies subclasses on the
 * server when the structure is removed.
 */
public abstract class OwnedStructureBlock extends BaseEntityBlock {
    /**
     * Resolved with get() each time a block entity is created or a ticker is requested, never at
     * construction.
     */
    private final Supplier<? extends BlockEntityType<? extends OwnedStructureBlockEntity>> type;
    private final VoxelShape shape;

    protected OwnedStructureBlock(BlockBehaviour.Properties props,
            Supplier<? extends BlockEntityType<? extends OwnedStructureBlockEntity>> type,
            VoxelShape shape) {
        super(props);
        this.type = type;
        this.shape = shape;
        m_49959_(f_49792_.m_61090_().m_61124_(NeoStructures.ACTIVE, true));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(NeoStructures.ACTIVE);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return shape;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return type.get().m_155264_(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> t) {
        // Identity check: a ticker is handed out only for the exact type this block creates, and
        // any other type gets null.
        if (t != type.get()) return null;
        if (level.f_46443_) {
            // Client and server paths differ, and the server lambda casts the level to ServerLevel
            // because this branch only runs when the level is not client-side.
            return (lvl, pos, st, be) -> ((OwnedStructureBlockEntity) be).clientTick(st);
        }
        return (lvl, pos, st, be) -> OwnedStructureBlockEntity.serverTick((ServerLevel) lvl, pos, st,
                (OwnedStructureBlockEntity) be);
    }

    /** Called on the server when the structure block is removed or replaced
     * by a different block. */
    protected abstract void onStructureRemoved(ServerLevel level, BlockPos pos);

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Fires only when the block itself changes, so flipping ACTIVE to false through a state
        // change is not a removal; client levels skip the hook.
        if (!state.m_60713_(newState.m_60734_()) && level instanceof ServerLevel server) {
            onStructureRemoved(server, pos);
        }
        // The subclass hook has already run by this point, while the block entity is still in
        // place.
        super.m_6810_(state, level, pos, newState, moving);
    }
}
