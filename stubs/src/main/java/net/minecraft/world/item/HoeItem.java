// Part of the game stand-in (stubs/): a hoe, digging what is mineable with one and tilling soil.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Properties properties) {
        super((float) attackDamage, attackSpeed, tier, blockTag("mineable/hoe"), properties);
    }

    // Grass, dirt and paths with air above turn to farmland.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        BlockState state = level.m_8055_(pos);
        // Only these three turn to farmland here; the game also turns coarse and rooted dirt into
        // dirt and plays a sound.
        boolean soil = state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_152481_);
        if (!soil || context.m_43719_() == Direction.DOWN || !level.m_8055_(pos.m_7494_()).m_60795_()) {
            return InteractionResult.PASS;
        }
        if (!level.f_46443_) {
            level.m_7731_(pos, Blocks.f_50093_.m_49966_(), 11);
            Player player = context.m_43723_();
            if (player != null) {
                context.m_43722_().m_41622_(1, player, p -> p.m_21190_(context.m_43724_()));
            }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
