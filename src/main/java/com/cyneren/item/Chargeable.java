package com.cyneren.item;

import net.minecraft.world.item.ItemStack;

/**
 * Stored charge for the energy guns. Charge lives in a single "Charge" int on
 * the stack, clamped to 0..maxCharge.
 */
public interface Chargeable {

    String CHARGE_TAG = "Charge";

    /** Capacity of one full "cell" for this gun (config-driven). */
    int maxCharge(ItemStack stack);

    /**
     * Stacks without a tag read as 0 charge, not as full.
     */
    default int getCharge(ItemStack stack) {
        return stack.m_41782_() ? stack.m_41783_().m_128451_(CHARGE_TAG) : 0;
    }

    default void setCharge(ItemStack stack, int charge) {
        // The clamp uses the current maxCharge, so a lowered config cap trims stored charge on the
        // next write; negative values store as 0.
        stack.m_41784_().m_128405_(CHARGE_TAG, Math.max(0, Math.min(charge, maxCharge(stack))));
    }
}
