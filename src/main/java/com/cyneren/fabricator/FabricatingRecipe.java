package com.cyneren.fabricator;

import com.cyneren.registry.NeoRecipes;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * A shaped recipe that only the Fabricator makes. It matches a grid just as a crafting-table
 * recipe does, but its type is {@code cyneren:fabricating}: a crafting table asks the recipe
 * manager for crafting recipes only, so it never finds this one.
 */
public class FabricatingRecipe extends ShapedRecipe {

    /**
     * Takes the same parts as ShapedRecipe; the serializer builds it from a parsed shaped recipe.
     */
    public FabricatingRecipe(ResourceLocation id, String group, int width, int height,
                             NonNullList<Ingredient> ingredients, ItemStack result) {
        super(id, group, width, height, ingredients, result);
    }

    /**
     * This type is what keeps the recipe out of crafting tables and lets FabricatorMenu find it.
     */
    @Override
    public RecipeType<?> m_6671_() {
        return NeoRecipes.FABRICATING.get();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return NeoRecipes.FABRICATING_SERIALIZER.get();
    }
}
