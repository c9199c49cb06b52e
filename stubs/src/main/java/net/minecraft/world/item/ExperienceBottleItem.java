// Part of the game stand-in (stubs/): a bottle o' enchanting, thrown to smash into experience.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownExperienceBottle;
import net.minecraft.world.level.Level;

public class ExperienceBottleItem extends Item {
    public ExperienceBottleItem(Properties properties) {
        super(properties);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // No throw sound or use statistic here, both of which the game's bottle produces.
        ItemStack stack = player.m_21120_(hand);
        if (!level.f_46443_) {
            ThrownExperienceBottle bottle = new ThrownExperienceBottle(level, player);
            bottle.m_37446_(stack);
            bottle.m_37251_(player, player.m_146909_(), player.m_146908_(), -20.0F, 0.7F, 1.0F);
            level.m_7967_(bottle);
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
