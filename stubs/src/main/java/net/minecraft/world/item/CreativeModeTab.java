// Part of the game stand-in (stubs/): a creative inventory tab with its icon.
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public abstract class CreativeModeTab {
    private final Component displayName;
    private ItemStack iconItemStack = ItemStack.f_41583_;

    public CreativeModeTab(String label) {
        this.displayName = Component.m_237115_("itemGroup." + label);
    }

    public Component m_40786_() {
        return displayName;
    }

    public ItemStack m_40787_() {
        if (iconItemStack.m_41619_()) iconItemStack = m_6976_();
        return iconItemStack;
    }

    public abstract ItemStack m_6976_();
}
