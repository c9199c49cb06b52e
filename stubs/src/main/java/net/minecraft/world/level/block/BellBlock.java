// Part of the game stand-in (stubs/): a bell that rings when struck.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class BellBlock extends BaseEntityBlock {
    public BellBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    // Rings from the given side; the sound itself is dropped by the stand-in.
    public boolean m_152188_(@Nullable Entity ringer, Level level, BlockPos pos, @Nullable Direction side) {
        // A null side gives false in this stub; the game rings from the bell's own facing instead.
        return side != null && level.m_7702_(pos) != null;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BlockEntity(BlockEntityType.f_58909_, pos, state);
    }
}
