package com.cyneren.fabricator;

import com.google.gson.JsonObject;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipe;

/**
 * Reads and sends {@link FabricatingRecipe}s. A fabricating recipe is written just like a shaped
 * crafting recipe (pattern, key, result), so the game's shaped serializer does the work and its
 * result is rewrapped with the fabricating type.
 */
public class FabricatingRecipeSerializer implements RecipeSerializer<FabricatingRecipe> {

    @Override
    public FabricatingRecipe m_6729_(ResourceLocation id, JsonObject json) {
        return wrap(RecipeSerializer.f_44076_.m_6729_(id, json));
    }

    @Nullable
    @Override
    public FabricatingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        ShapedRecipe shaped = RecipeSerializer.f_44076_.m_8005_(id, buf);
        // A null from the shaped reader is passed on as null.
        return shaped == null ? null : wrap(shaped);
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, FabricatingRecipe recipe) {
        // A fabricating recipe is a shaped one, so the shaped layout on the wire fits it as is.
        RecipeSerializer.f_44076_.m_6178_(buf, recipe);
    }

    private static FabricatingRecipe wrap(ShapedRecipe shaped) {
        // Each part is copied in constructor order, so the wrapped recipe matches the same grid
        // and gives the same result.
        return new FabricatingRecipe(shaped.m_6423_(), shaped.m_6076_(), shaped.m_44220_(),
                shaped.m_44221_(), shaped.m_7527_(), shaped.m_8043_());
    }
}
