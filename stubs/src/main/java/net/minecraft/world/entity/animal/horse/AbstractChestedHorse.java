// Part of the game stand-in (stubs/): a horse-like animal that can carry a chest.
package net.minecraft.world.entity.animal.horse;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public abstract class AbstractChestedHorse extends AbstractHorse {
    private boolean hasChest;

    protected AbstractChestedHorse(EntityType<? extends AbstractChestedHorse> type, Level level) {
        super(type, level);
    }

    public boolean m_30502_() {
        return hasChest;
    }

    public void m_30504_(boolean chest) {
        hasChest = chest;
    }

    public int m_7488_() {
        return 5;
    }

    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (!m_6162_() && m_30614_() && !hasChest && held.m_150930_(Items.f_42009_)) {
            // Only the flag is set here; the game also rebuilds the container with chest slots and
            // plays a sound when a chest is put on.
            hasChest = true;
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            return InteractionResult.SUCCESS;
        }
        return super.m_6071_(player, hand);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("ChestedHorse", hasChest);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        hasChest = tag.m_128471_("ChestedHorse");
    }
}
