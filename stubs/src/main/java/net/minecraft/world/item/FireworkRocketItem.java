// Part of the game stand-in (stubs/): a firework rocket, used in flight to boost an elytra glide.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.level.Level;

/**
 * Lacks the game's block use, which launches a rocket from the clicked block.
 */
public class FireworkRocketItem extends Item {
    public FireworkRocketItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!player.m_21255_()) return InteractionResultHolder.m_19098_(stack);
        if (!level.f_46443_) {
            level.m_7967_(new FireworkRocketEntity(level, stack, player));
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
