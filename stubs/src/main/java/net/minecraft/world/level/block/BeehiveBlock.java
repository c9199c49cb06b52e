// Part of the game stand-in (stubs/): a beehive that fills with honey; shears take comb, a bottle takes honey.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class BeehiveBlock extends BaseEntityBlock {
    public static final DirectionProperty f_49563_ = HorizontalDirectionalBlock.f_54117_;
    public static final IntegerProperty f_49564_ = BlockStateProperties.f_61420_;

    public BeehiveBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_49564_, 0).m_61124_(f_49563_, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_49564_, f_49563_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(f_49563_, context.m_8125_().m_122424_());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (state.m_61143_(f_49564_) < 5) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42574_)) {
            Block.m_49840_(level, pos, new ItemStack(Items.f_42784_, 3));
            held.m_41622_(1, player, p -> p.m_21190_(hand));
        } else if (held.m_150930_(Items.f_42590_)) {
            held.m_41774_(1);
            ItemStack honey = new ItemStack(Items.f_42787_);
            if (held.m_41619_()) player.m_21008_(hand, honey);
            else if (!player.m_150109_().m_36054_(honey)) player.m_36176_(honey, false);
        } else {
            return InteractionResult.PASS;
        }
        // Unlike the game, taking comb or honey here plays no sound and does nothing to any bees
        // in the hive before the level goes back to 0.
        level.m_7731_(pos, state.m_61124_(f_49564_, 0), 3);
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // A plain block entity, where the game creates a hive block entity that holds and ticks
        // bees.
        return new BlockEntity(BlockEntityType.f_58912_, pos, state);
    }
}
