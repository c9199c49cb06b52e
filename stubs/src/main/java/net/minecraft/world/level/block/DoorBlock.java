// Part of the game stand-in (stubs/): a two-block-tall door that opens by hand unless made of metal.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * There is no hinge state and no redstone response here; the game's door reacts to neighbouring
 * power and swings to the side its hinge sets.
 */
public class DoorBlock extends Block {
    public static final DirectionProperty f_52726_ = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty f_52727_ = BlockStateProperties.f_61446_;
    public static final BooleanProperty f_52729_ = BlockStateProperties.f_61448_;
    public static final EnumProperty<DoubleBlockHalf> f_52730_ = BlockStateProperties.f_61401_;

    public DoorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_52726_, Direction.NORTH).m_61124_(f_52727_, false)
                .m_61124_(f_52729_, false).m_61124_(f_52730_, DoubleBlockHalf.LOWER));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52730_, f_52726_, f_52727_, f_52729_);
    }

    // A 3-pixel panel: against the side away from FACING when shut, swung to the side when open.
    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(f_52726_);
        Direction side = state.m_61143_(f_52727_) ? facing.m_122428_() : facing.m_122424_();
        return switch (side) {
            case NORTH -> Block.m_49796_(0, 0, 0, 16, 16, 3);
            case SOUTH -> Block.m_49796_(0, 0, 13, 16, 16, 16);
            case WEST -> Block.m_49796_(0, 0, 0, 3, 16, 16);
            default -> Block.m_49796_(13, 0, 0, 16, 16, 16);
        };
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        boolean lower = state.m_61143_(f_52730_) == DoubleBlockHalf.LOWER;
        if (direction == (lower ? Direction.UP : Direction.DOWN)) {
            // The other half went away: this half goes too; otherwise follow its open state.
            if (!neighbour.m_60713_(this) || neighbour.m_61143_(f_52730_) == state.m_61143_(f_52730_)) return Blocks.f_50016_.m_49966_();
            return state.m_61124_(f_52727_, neighbour.m_61143_(f_52727_));
        }
        // Losing the block below leaves the lower half standing here, and only the open state is
        // copied from the other half; the game's door turns to air when it can no longer survive.
        return state;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        BlockPos pos = context.m_8083_();
        Level level = context.m_43725_();
        if (pos.m_123342_() >= level.m_151558_() - 1 || !level.m_8055_(pos.m_7494_()).m_60767_().m_76336_()) return null;
        // No hinge choice and no power reading here; the game's door starts open and powered when
        // placed where it receives a signal.
        return m_49966_().m_61124_(f_52726_, context.m_8125_()).m_61124_(f_52730_, DoubleBlockHalf.LOWER);
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable net.minecraft.world.entity.LivingEntity placer, net.minecraft.world.item.ItemStack stack) {
        level.m_7731_(pos.m_7494_(), state.m_61124_(f_52730_, DoubleBlockHalf.UPPER), 3);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (f_60442_ == Material.f_76279_) return InteractionResult.PASS;
        BlockState toggled = state.m_61122_(f_52727_);
        // No open or close sound and no game event are sent here or in the method below, unlike
        // the game.
        level.m_7731_(pos, toggled, 10);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    // Opens or shuts the door for whoever pushes it (villagers, mobs); the other half follows.
    public void m_153165_(@Nullable net.minecraft.world.entity.Entity entity, Level level, BlockState state, BlockPos pos, boolean open) {
        if (state.m_60713_(this) && state.m_61143_(f_52727_) != open) level.m_7731_(pos, state.m_61124_(f_52727_, open), 10);
    }

    public boolean m_52815_(BlockState state) {
        return state.m_61143_(f_52727_);
    }
}
