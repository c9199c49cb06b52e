// Part of the game stand-in (stubs/): a readable and writable item slot of an entity.
package net.minecraft.world.entity;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

public interface SlotAccess {
    SlotAccess f_147290_ = new SlotAccess() {
        @Override public ItemStack m_142196_() { return ItemStack.f_41583_; }
        @Override public boolean m_142104_(ItemStack stack) { return false; }
    };

    ItemStack m_142196_();

    boolean m_142104_(ItemStack stack);

    static SlotAccess m_147302_(LivingEntity entity, EquipmentSlot slot, Predicate<ItemStack> check) {
        return new SlotAccess() {
            @Override public ItemStack m_142196_() { return entity.m_6844_(slot); }
            @Override public boolean m_142104_(ItemStack stack) {
                if (!check.test(stack)) return false;
                entity.m_8061_(slot, stack);
                return true;
            }
        };
    }
}
