// Part of the game stand-in (stubs/): a fishing rod: casts a hook, or reels it back in.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.level.Level;

public class FishingRodItem extends Item implements Vanishable {
    public FishingRodItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.f_36083_ != null) {
            if (!level.f_46443_) {
                int wear = player.f_36083_.m_37156_(stack);
                stack.m_41622_(wear, player, p -> p.m_21190_(hand));
            }
        } else if (!level.f_46443_) {
            // Luck and lure are fixed at 0 here; the game reads both from the rod's enchantments.
            level.m_7967_(new FishingHook(player, level, 0, 0));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public int m_6473_() {
        return 1;
    }
}
