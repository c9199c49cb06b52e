// Part of the game stand-in (stubs/): an ender pearl, thrown to teleport where it lands.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

public class EnderpearlItem extends Item {
    public EnderpearlItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Unlike the game, no throw sound plays and no use statistic is awarded.
        ItemStack stack = player.m_21120_(hand);
        player.m_36335_().m_41524_(this, 20);
        if (!level.f_46443_) {
            ThrownEnderpearl pearl = new ThrownEnderpearl(level, player);
            pearl.m_37446_(stack);
            pearl.m_37251_(player, player.m_146909_(), player.m_146908_(), 0.0F, 1.5F, 1.0F);
            level.m_7967_(pearl);
        }
        if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
