// Part of the game stand-in (stubs/): bone meal, which makes a growing crop grow some stages at once.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        // Only crops take bone meal here; the game feeds any bonemealable block and fires a bone
        // meal event.
        if (!(state.m_60734_() instanceof CropBlock crop) || crop.m_52307_(state)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            int age = state.m_61143_(crop.m_7959_()) + 2 + level.f_46441_.m_188503_(4);
            level.m_7731_(pos, crop.m_52289_(Math.min(age, crop.m_7419_())), 2);
            Player player = context.m_43723_();
            if (player == null || !player.m_150110_().f_35937_) context.m_43722_().m_41774_(1);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
