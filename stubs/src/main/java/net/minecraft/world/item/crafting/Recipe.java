// Part of the game stand-in (stubs/): a recipe: what it matches, what it makes and what is left.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);

    ItemStack m_5874_(C container);

    boolean m_8004_(int width, int height);

    ItemStack m_8043_();

    // Items that leave something behind (a bucket, a bottle) give it back.
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> out = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < out.size(); i++) {
            Item item = container.m_8020_(i).m_41720_();
            if (item.m_41470_()) out.set(i, new ItemStack(item.m_41469_()));
        }
        return out;
    }

    default NonNullList<Ingredient> m_7527_() {
        return NonNullList.m_122779_();
    }

    default boolean m_5598_() {
        return false;
    }

    default String m_6076_() {
        return "";
    }

    ResourceLocation m_6423_();

    RecipeSerializer<?> m_7707_();

    RecipeType<?> m_6671_();
}
