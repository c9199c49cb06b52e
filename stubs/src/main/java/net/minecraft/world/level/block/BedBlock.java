// Part of the game stand-in (stubs/): a two-block bed: foot and head along its facing.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BedBlock extends HorizontalDirectionalBlock implements EntityBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    public static final BooleanProperty f_49441_ = BlockStateProperties.f_61445_;
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 9, 16);
    public BedBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54117_, Direction.NORTH).m_61124_(f_49440_, BedPart.FOOT).m_61124_(f_49441_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54117_, f_49440_, f_49441_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    // From one half, the direction to the other: the head lies in FACING from the foot.
    private static Direction toOtherHalf(BlockState state) {
        Direction facing = state.m_61143_(f_54117_);
        return state.m_61143_(f_49440_) == BedPart.FOOT ? facing : facing.m_122424_();
    }

    @Override
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        if (direction != toOtherHalf(state)) return state;
        if (!neighbour.m_60713_(this) || neighbour.m_61143_(f_49440_) == state.m_61143_(f_49440_)) return Blocks.f_50016_.m_49966_();
        return state.m_61124_(f_49441_, neighbour.m_61143_(f_49441_));
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction facing = context.m_8125_();
        BlockPos head = context.m_8083_().m_121945_(facing);
        // Only the head's spot is checked here; the game also requires that spot to be inside the
        // world border.
        return context.m_43725_().m_8055_(head).m_60767_().m_76336_() ? m_49966_().m_61124_(f_54117_, facing) : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        // Runs on both sides here and only sets the head; the game does this on the server alone
        // and then sends block and shape updates to the neighbours.
        level.m_7731_(pos.m_121945_(state.m_61143_(f_54117_)), state.m_61124_(f_49440_, BedPart.HEAD), 3);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A plain block entity here; the game's bed block entity also carries the bed colour.
        return new BlockEntity(BlockEntityType.f_58940_, pos, state);
    }
}
