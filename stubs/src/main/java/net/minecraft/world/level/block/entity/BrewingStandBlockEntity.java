// Part of the game stand-in (stubs/): the brewing stand's slots: three bottles, ingredient, blaze powder.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the five slots and a fuel count and saves both, but unlike the game it never brews: there
 * is no tick, BrewTime is neither read nor written, and nothing here limits which items a slot
 * takes.
 */
public class BrewingStandBlockEntity extends BaseContainerBlockEntity {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(5, ItemStack.f_41583_);
    int fuel;

    public BrewingStandBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.f_58927_, pos, state);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
        loadItems(tag, items);
        fuel = tag.m_128445_("Fuel");
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        saveItems(tag, items);
        tag.m_128344_("Fuel", (byte) fuel);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.brewing");
    }

    // The stand-in has no brewing menu; a chest menu over the same slots stands in for it.
    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        return removeFrom(items, slot, count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        return takeFrom(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot >= 0 && slot < items.size()) items.set(slot, stack);
    }

    @Override
    public void m_6211_() {
        items.clear();
    }
}
