// Part of the game stand-in (stubs/): reads a kind of recipe from JSON, and to and from the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    RecipeSerializer<ShapedRecipe> f_44076_ = register("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> f_44077_ = unread("crafting_shapeless");
    RecipeSerializer<SmeltingRecipe> f_44091_ = unread("smelting");
    RecipeSerializer<CampfireCookingRecipe> f_44094_ = unread("campfire_cooking");

    T m_6729_(ResourceLocation id, JsonObject json);

    @Nullable
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);

    private static <S extends RecipeSerializer<?>> S register(String name, S serializer) {
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", name), serializer);
        return serializer;
    }

    // Kinds whose JSON the stand-in does not read yet (the mod's data has none): they give no recipe.
    private static <T extends Recipe<?>> RecipeSerializer<T> unread(String name) {
        return register(name, new RecipeSerializer<T>() {
            @Override
            public T m_6729_(ResourceLocation id, JsonObject json) {
                return null;
            }

            @Override
            public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
                return null;
            }

            @Override
            public void m_6178_(FriendlyByteBuf buf, T recipe) {
            }

            @Override
            public String toString() {
                return "minecraft:" + name;
            }
        });
    }
}
