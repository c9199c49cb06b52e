// Part of the game stand-in (stubs/): a book that stores enchantments to put on other items.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;

public class EnchantedBookItem extends Item {
    public EnchantedBookItem(Properties properties) {
        super(properties);
    }

    public static ListTag m_41163_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null ? tag.m_128437_("StoredEnchantments", Tag.f_178204_) : new ListTag();
    }

    // Stores the enchantment beside those already stored.
    public static void m_41153_(ItemStack stack, EnchantmentInstance instance) {
        ListTag list = m_41163_(stack);
        // Appends duplicates; the game keeps one entry, raising its level.
        list.add(EnchantmentHelper.m_182443_(EnchantmentHelper.m_182432_(instance.f_44947_), instance.f_44948_));
        stack.m_41784_().m_128365_("StoredEnchantments", list);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public boolean m_8120_(ItemStack stack) {
        return false;
    }
}
