// Part of the game stand-in (stubs/): sand and gravel: falls when nothing holds it up.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlock extends Block {
    public FallingBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public void m_6807_(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        level.m_186460_(pos, this, 2);
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        level.m_186460_(pos, this, 2);
        return super.m_7417_(state, direction, neighbour, level, pos, neighbourPos);
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_53241_(level.m_8055_(pos.m_7495_())) && pos.m_123342_() >= level.m_141937_()) {
            FallingBlockEntity.m_201971_(level, pos, state);
        }
    }

    // Air, fluids and replaceable blocks (grass, snow layers) let a falling block through.
    public static boolean m_53241_(BlockState below) {
        // A block holding any fluid, waterlogged ones too, lets sand through here; the game tests
        // for a liquid material instead, so a waterlogged slab holds sand up there.
        return below.m_60795_() || !below.m_60819_().m_76178_() || below.m_60767_().m_76336_();
    }

    public int m_6248_(BlockState state, BlockGetter level, BlockPos pos) {
        return -16777216;
    }
}
