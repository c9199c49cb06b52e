// Part of the game stand-in (stubs/): TNT: lit with flint and steel or a fire charge, it becomes primed TNT.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class TntBlock extends Block {
    public TntBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    public static void m_57433_(Level level, BlockPos pos) {
        explode(level, pos, null);
    }

    private static void explode(Level level, BlockPos pos, @Nullable LivingEntity igniter) {
        if (level.f_46443_) return;
        // Unlike the game, priming here only adds the entity; it plays no priming sound and sends
        // no game event.
        level.m_7967_(new PrimedTnt(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, igniter));
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        ItemStack held = player.m_21120_(hand);
        if (!held.m_150930_(Items.f_42409_) && !held.m_150930_(Items.f_42613_)) return InteractionResult.PASS;
        explode(level, pos, player);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 11);
        if (!player.m_7500_()) {
            if (held.m_150930_(Items.f_42409_)) held.m_41622_(1, player, p -> p.m_21190_(hand));
            else held.m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
