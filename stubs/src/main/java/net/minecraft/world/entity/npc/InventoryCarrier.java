// Part of the game stand-in (stubs/): a mob with its own item inventory.
package net.minecraft.world.entity.npc;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public interface InventoryCarrier {
    SimpleContainer m_35311_();

    // Moves what fits of the item entity's stack into the carrier's inventory.
    static void m_219611_(Mob mob, InventoryCarrier carrier, ItemEntity item) {
        ItemStack stack = item.m_32055_();
        SimpleContainer inventory = carrier.m_35311_();
        // This skips Minecraft's check that the mob wants the item.
        if (!inventory.m_19183_(stack)) return;
        int before = stack.m_41613_();
        ItemStack rest = inventory.m_19173_(stack);
        mob.m_7938_(item, before - rest.m_41613_());
        if (rest.m_41619_()) item.m_146870_();
        else stack.m_41764_(rest.m_41613_());
    }
}
