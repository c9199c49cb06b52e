// Part of the game stand-in (stubs/): a gate in a fence line; shut it blocks like the fence, open it lets through.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FenceGateBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty f_53341_ = BlockStateProperties.f_61446_;
    public static final BooleanProperty f_53342_ = BlockStateProperties.f_61448_;
    public static final BooleanProperty f_53343_ = BlockStateProperties.f_61442_;

    public FenceGateBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_53341_, false)
                .m_61124_(f_53342_, false).m_61124_(f_53343_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_53341_, f_53342_, f_53343_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return bar(state, 16);
    }

    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return state.m_61143_(f_53341_) ? Shapes.m_83040_() : bar(state, 24);
    }

    // The gate spans the block across its facing, 4 pixels thick.
    private static VoxelShape bar(BlockState state, double height) {
        return state.m_61143_(f_54117_).m_122434_() == Direction.Axis.Z
                ? Block.m_49796_(0, 0, 6, 16, height, 10) : Block.m_49796_(6, 0, 0, 10, height, 16);
    }

    /**
     * Only the facing is set here. On placement the game's gate also reads power and neighbouring
     * walls. With no neighbour-change override, this gate also ignores the redstone that opens and
     * shuts the game's gate.
     */
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_54117_, context.m_8125_());
    }

    // Opens away from whoever opens it.
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (state.m_61143_(f_53341_)) {
            state = state.m_61124_(f_53341_, false);
        } else {
            Direction looking = Direction.m_122364_(player.m_146908_());
            if (state.m_61143_(f_54117_) == looking.m_122424_()) state = state.m_61124_(f_54117_, looking);
            state = state.m_61124_(f_53341_, true);
        }
        level.m_7731_(pos, state, 10);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
