// Part of the game stand-in (stubs/): a plain container that keeps its items in a list.
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    private final NonNullList<ItemStack> items;

    public SimpleContainer(int size) {
        this.size = size;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    public SimpleContainer(ItemStack... items) {
        this.size = items.length;
        this.items = NonNullList.m_122780_(size, ItemStack.f_41583_);
        for (int i = 0; i < items.length; i++) this.items.set(i, items[i]);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack have = m_8020_(slot);
        if (have.m_41619_() || count <= 0) return ItemStack.f_41583_;
        ItemStack taken = have.m_41620_(count);
        m_6596_();
        return taken;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack have = m_8020_(slot);
        if (have.m_41619_()) return ItemStack.f_41583_;
        items.set(slot, ItemStack.f_41583_);
        return have;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    // Merges into like stacks first, then fills empty slots; returns what did not fit.
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            ItemStack have = items.get(i);
            if (!have.m_41619_() && ItemStack.m_150942_(have, rest)) {
                int room = Math.min(m_6893_(), have.m_41741_()) - have.m_41613_();
                int move = Math.min(room, rest.m_41613_());
                if (move > 0) {
                    have.m_41769_(move);
                    rest.m_41774_(move);
                    m_6596_();
                }
            }
        }
        // Unlike the game, where the whole remainder goes as one copy into the first empty slot
        // (cut to the container limit by setItem, the rest lost), this splits it by the smaller of
        // the container and item limits across empty slots; with both limits at 64, 100 items fill
        // two slots as 64 and 36.
        for (int i = 0; i < size && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, rest.m_41620_(Math.min(m_6893_(), rest.m_41741_())));
                m_6596_();
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    public boolean m_19183_(ItemStack stack) {
        for (ItemStack have : items) {
            if (have.m_41619_() || ItemStack.m_150942_(have, stack) && have.m_41613_() < have.m_41741_()) return true;
        }
        return false;
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack st : items) if (!st.m_41619_()) return false;
        return true;
    }

    /**
     * Empty here; the game's version calls every added listener.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < size; i++) items.set(i, ItemStack.f_41583_);
        m_6596_();
    }

    // Saved as a plain list of the non-empty stacks; loading adds them back in order.
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack st : items) {
            if (!st.m_41619_()) list.add(st.m_41739_(new CompoundTag()));
        }
        return list;
    }

    public void m_7797_(ListTag list) {
        for (Tag t : list) {
            if (t instanceof CompoundTag c) {
                ItemStack st = ItemStack.m_41712_(c);
                if (!st.m_41619_()) m_19173_(st);
            }
        }
    }

    @Override
    public String toString() {
        return items.toString();
    }
}
