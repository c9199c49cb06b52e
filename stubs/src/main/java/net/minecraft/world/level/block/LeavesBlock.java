// Part of the game stand-in (stubs/): leaves, which decay when no log is within six blocks unless placed by hand.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LeavesBlock extends Block {
    public static final IntegerProperty f_54418_ = BlockStateProperties.f_61414_;
    public static final BooleanProperty f_54419_ = BlockStateProperties.f_61447_;

    public LeavesBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54418_, 7).m_61124_(f_54419_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54418_, f_54419_);
    }

    @Override
    public boolean m_6724_(BlockState state) {
        return state.m_61143_(f_54418_) == 7 && !state.m_61143_(f_54419_);
    }

    @Override
    public void m_213898_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        if (m_6724_(state)) {
            Block.m_49881_(state, level, pos, null, null, net.minecraft.world.item.ItemStack.f_41583_);
            level.m_7471_(pos, false);
        }
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        int d = distanceFrom(neighbour) + 1;
        // The game does not recompute here: it schedules a tick of this block and sets the new
        // distance in that tick, so leaf distances settle later there than in this stub.
        return d < state.m_61143_(f_54418_) || neighbourPos.equals(pos.m_121945_(direction)) && d != 1
                ? withDistance(state, level, pos) : state;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return withDistance(m_49966_().m_61124_(f_54419_, true), context.m_43725_(), context.m_8083_());
    }

    // Distance to the nearest log: one more than the nearest neighbour's, capped at 7.
    private static BlockState withDistance(BlockState state, LevelAccessor level, BlockPos pos) {
        int d = 7;
        for (Direction dir : Direction.values()) {
            d = Math.min(d, distanceFrom(level.m_8055_(pos.m_121945_(dir))) + 1);
            if (d == 1) break;
        }
        return state.m_61124_(f_54418_, d);
    }

    private static int distanceFrom(BlockState neighbour) {
        if (neighbour.m_204336_(BlockTags.f_13106_)) return 0;
        return neighbour.m_60734_() instanceof LeavesBlock ? neighbour.m_61143_(f_54418_) : 7;
    }
}
