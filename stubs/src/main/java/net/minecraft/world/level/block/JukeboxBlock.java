// Part of the game stand-in (stubs/): a jukebox that holds one record; using it gives the record back.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.JukeboxBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class JukeboxBlock extends BaseEntityBlock {
    public static final BooleanProperty f_54254_ = BlockStateProperties.f_61439_;

    public JukeboxBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(m_49966_().m_61124_(f_54254_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_54254_);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public void m_54260_(@Nullable Entity user, LevelAccessor level, BlockPos pos, BlockState state, ItemStack record) {
        if (level.m_7702_(pos) instanceof JukeboxBlockEntity box) {
            box.m_59517_(record.m_41777_());
            level.m_7731_(pos, state.m_61124_(f_54254_, true), 2);
        }
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!state.m_61143_(f_54254_)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            dropRecording(level, pos);
            level.m_7731_(pos, state.m_61124_(f_54254_, false), 2);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    private static void dropRecording(Level level, BlockPos pos) {
        // The game also sends the event that stops the playing music when the record comes out; no
        // such event is sent here, only the item and the emptied slot.
        if (level.m_7702_(pos) instanceof JukeboxBlockEntity box && !box.m_59524_().m_41619_()) {
            Block.m_49840_(level, pos.m_7494_(), box.m_59524_());
            box.m_59517_(ItemStack.f_41583_);
        }
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        if (!state.m_60713_(newState.m_60734_())) dropRecording(level, pos);
        super.m_6810_(state, level, pos, newState, moving);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new JukeboxBlockEntity(pos, state);
    }
}
