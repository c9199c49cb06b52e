// Part of the game stand-in (stubs/): a tripwire hook on a wall; attached to string, powered when tripped.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class TripWireHookBlock extends Block {
    public static final DirectionProperty f_57667_ = HorizontalDirectionalBlock.f_54117_;
    public static final BooleanProperty f_57668_ = BlockStateProperties.f_61448_;
    public static final BooleanProperty f_57669_ = BlockStateProperties.f_61386_;

    public TripWireHookBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_57667_, Direction.NORTH).m_61124_(f_57668_, false).m_61124_(f_57669_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57667_, f_57668_, f_57669_);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        Direction face = context.m_43719_();
        // Unlike the game, which tries the placer's looking directions in turn and refuses a spot
        // with no wall support, this stub picks a facing without any support check.
        return m_49966_().m_61124_(f_57667_, face.m_122434_().m_122479_() ? face : context.m_8125_().m_122424_());
    }

    @Override
    public boolean m_7899_(BlockState state) {
        return true;
    }

    @Override
    public int m_6378_(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.m_61143_(f_57668_) ? 15 : 0;
    }
}
