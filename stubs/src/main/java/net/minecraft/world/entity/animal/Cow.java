// Part of the game stand-in (stubs/): the cow, which gives milk into a bucket.
package net.minecraft.world.entity.animal;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_150930_(Items.f_42446_) && !m_6162_()) {
            ItemStack milk = new ItemStack(Items.f_42455_);
            if (player.m_150110_().f_35937_) {
                // In creative mode the game adds milk only when none is already carried and plays
                // a milking sound; this stub does neither.
                player.m_36356_(milk);
            } else if (held.m_41613_() == 1) {
                player.m_21008_(hand, milk);
            } else {
                held.m_41774_(1);
                if (!player.m_36356_(milk)) player.m_36176_(milk, false);
            }
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }
}
