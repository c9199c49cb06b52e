// Part of the game stand-in (stubs/): helpers for items that are used up into another item.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ItemUtils {
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.m_19096_(player.m_21120_(hand));
    }

    // Takes one of the stack and gives the result: in place of an emptied stack, or to the inventory.
    public static ItemStack m_41817_(ItemStack empty, Player player, ItemStack filled, boolean preventDuplicates) {
        boolean creative = player.m_150110_().f_35937_;
        if (preventDuplicates && creative) {
            boolean have = false;
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                if (ItemStack.m_150942_(player.m_150109_().m_8020_(i), filled)) have = true;
            }
            if (!have) player.m_150109_().m_36054_(filled);
            return empty;
        }
        if (!creative) empty.m_41774_(1);
        if (empty.m_41619_()) return filled;
        if (!player.m_150109_().m_36054_(filled)) player.m_36176_(filled, false);
        return empty;
    }

    public static ItemStack m_41813_(ItemStack empty, Player player, ItemStack filled) {
        return m_41817_(empty, player, filled, true);
    }
}
