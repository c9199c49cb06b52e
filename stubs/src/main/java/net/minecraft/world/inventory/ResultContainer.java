// Part of the game stand-in (stubs/): the one-slot container that holds a crafting result.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class ResultContainer implements Container {
    private ItemStack result = ItemStack.f_41583_;

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return result.m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Other slot numbers give empty here, while the game reads slot 0 for any number.
        return slot == 0 ? result : ItemStack.f_41583_;
    }

    // A result is taken whole, whatever count is asked for.
    @Override
    public ItemStack m_7407_(int slot, int count) {
        return m_8016_(slot);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack have = m_8020_(slot);
        if (slot == 0) result = ItemStack.f_41583_;
        return have;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot == 0) result = stack;
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        result = ItemStack.f_41583_;
    }
}
