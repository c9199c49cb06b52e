// Part of the game stand-in (stubs/): a recipe cooked on a campfire.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class CampfireCookingRecipe extends AbstractCookingRecipe {
    public CampfireCookingRecipe(ResourceLocation id, String group, Ingredient ingredient, ItemStack result,
                                 float experience, int cookingTime) {
        super(RecipeType.f_44111_, id, group, ingredient, result, experience, cookingTime);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_44094_;
    }
}
