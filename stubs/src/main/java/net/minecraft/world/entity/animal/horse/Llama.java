// Part of the game stand-in (stubs/): the llama: quick to anger, carries a chest sized by its strength.
package net.minecraft.world.entity.animal.horse;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Llama extends AbstractChestedHorse {
    private int strength;
    @Nullable
    private Llama caravanHead;

    public Llama(EntityType<? extends Llama> type, Level level) {
        super(type, level);
        strength = 1 + f_19796_.m_188503_(f_19796_.m_188501_() < 0.04F ? 5 : 3);
    }

    public boolean m_30811_() {
        return caravanHead != null;
    }

    @Override
    public int m_7555_() {
        return 30;
    }

    @Override
    public int m_7488_() {
        return m_30502_() ? strength : 0;
    }

    @Override
    protected boolean m_5994_(Player player, ItemStack stack) {
        // Only this one item is eaten here; the game's llama also eats hay, which can put a tamed
        // adult in love.
        if (!stack.m_150930_(Items.f_42405_)) return false;
        boolean ate = false;
        if (m_21223_() < m_21233_()) {
            m_5634_(2.0F);
            ate = true;
        }
        if (m_6162_()) {
            m_146758_(10);
            ate = true;
        }
        if (!m_30614_() && f_30521_ < m_7555_()) {
            m_30653_(3);
            ate = true;
        }
        return ate;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Strength", strength);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("Strength")) strength = tag.m_128451_("Strength");
    }
}
