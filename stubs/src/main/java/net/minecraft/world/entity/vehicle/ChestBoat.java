// Part of the game stand-in (stubs/): a boat with a chest's worth of slots.
package net.minecraft.world.entity.vehicle;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Unlike the game, breaking it drops Boat's item rather than a chest boat, and no loot table fills
 * the slots before use.
 */
public class ChestBoat extends Boat implements Container {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ChestBoat(EntityType<? extends ChestBoat> type, Level level) {
        super(type, level);
    }

    @Override
    public int m_6643_() {
        return items.size();
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack s : items) if (!s.m_41619_()) return false;
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack have = items.get(slot);
        return have.m_41619_() || count <= 0 ? ItemStack.f_41583_ : have.m_41620_(count);
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack have = items.get(slot);
        items.set(slot, ItemStack.f_41583_);
        return have;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return !m_213877_() && m_20280_(player) <= 64.0D;
    }

    @Override
    public void m_6211_() {
        for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_);
    }

    // Breaking the hull spills the cargo.
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        boolean hurt = super.m_6469_(source, amount);
        if (m_213877_() && !f_19853_.f_46443_) {
            for (int i = 0; i < items.size(); i++) {
                if (!items.get(i).m_41619_()) m_5552_(m_8016_(i), 0.0F);
            }
        }
        return hurt;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        ListTag list = new ListTag();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) continue;
            CompoundTag slot = items.get(i).m_41739_(new CompoundTag());
            // An int here, unlike the game's byte Slot tag; load reads it back as an int and
            // checks only the upper bound.
            slot.m_128405_("Slot", i);
            list.add(slot);
        }
        tag.m_128365_("Items", list);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        ListTag list = tag.m_128437_("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag slot = (CompoundTag) list.get(i);
            int index = slot.m_128451_("Slot");
            if (index < items.size()) items.set(index, ItemStack.m_41712_(slot));
        }
    }
}
