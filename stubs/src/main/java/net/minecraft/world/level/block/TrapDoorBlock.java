// Part of the game stand-in (stubs/): a hatch lying flat when shut and upright when open.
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
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game's trapdoor, this stub has no waterlogged property and does not react to
 * redstone.
 */
public class TrapDoorBlock extends HorizontalDirectionalBlock {
    public static final BooleanProperty f_57514_ = BlockStateProperties.f_61446_;
    public static final EnumProperty<Half> f_57515_ = BlockStateProperties.f_61402_;
    public static final BooleanProperty f_57516_ = BlockStateProperties.f_61448_;

    public TrapDoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_57514_, false)
                .m_61124_(f_57515_, Half.BOTTOM).m_61124_(f_57516_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_57514_, f_57515_, f_57516_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (!state.m_61143_(f_57514_)) {
            return state.m_61143_(f_57515_) == Half.TOP ? Block.m_49796_(0, 13, 0, 16, 16, 16) : Block.m_49796_(0, 0, 0, 16, 3, 16);
        }
        // Open, the hatch stands against the side it was hinged on (opposite its facing).
        return switch (state.m_61143_(f_54117_)) {
            case NORTH -> Block.m_49796_(0, 0, 13, 16, 16, 16);
            case SOUTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            case WEST -> Block.m_49796_(13, 0, 0, 16, 16, 16);
            default -> Block.m_49796_(0, 0, 0, 3, 16, 16);
        };
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Unlike the game, placement here ignores redstone power and water at the spot, and does
        // not check whether the clicked block is being replaced.
        Direction face = context.m_43719_();
        BlockState state = m_49966_();
        if (face.m_122434_().m_122479_()) {
            boolean top = context.m_43720_().f_82480_ - context.m_8083_().m_123342_() > 0.5;
            return state.m_61124_(f_54117_, face).m_61124_(f_57515_, top ? Half.TOP : Half.BOTTOM);
        }
        return state.m_61124_(f_54117_, context.m_8125_().m_122424_()).m_61124_(f_57515_, face == Direction.UP ? Half.BOTTOM : Half.TOP);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (f_60442_ == Material.f_76279_) return InteractionResult.PASS;
        // Unlike the game, toggling here plays no open or close sound and sends no game event.
        level.m_7731_(pos, state.m_61122_(f_57514_), 2);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
