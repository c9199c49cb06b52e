// Part of the game stand-in (stubs/): the rabbit.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean m_6898_(ItemStack stack) {
        // Two items are checked; the game's rabbit accepts three.
        return stack.m_150930_(Items.f_42619_) || stack.m_150930_(Items.f_42677_);
    }
}
