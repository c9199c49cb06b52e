// Part of the game stand-in (stubs/): reads a kind of recipe from JSON, and to and from the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import javax.annotation.Nullable;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeSerializer<T extends Recipe<?>> {
    /**
     * Only four kinds are registered here; the game registers many more.
     */
    RecipeSerializer<ShapedRecipe> f_44076_ = register("crafting_shaped", new ShapedRecipe.Serializer());
    RecipeSerializer<ShapelessRecipe> f_44077_ = register("crafting_shapeless", new ShapelessRecipe.Serializer());
    SimpleCookingSerializer<SmeltingRecipe> f_44091_ = register("smelting", new SimpleCookingSerializer<>(SmeltingRecipe::new, 200));
    SimpleCookingSerializer<CampfireCookingRecipe> f_44094_ = register("campfire_cooking", new SimpleCookingSerializer<>(CampfireCookingRecipe::new, 100));

    T m_6729_(ResourceLocation id, JsonObject json);

    @Nullable
    T m_8005_(ResourceLocation id, FriendlyByteBuf buf);

    void m_6178_(FriendlyByteBuf buf, T recipe);

    private static <S extends RecipeSerializer<?>> S register(String name, S serializer) {
        ForgeRegistries.RECIPE_SERIALIZERS.register(new ResourceLocation("minecraft", name), serializer);
        return serializer;
    }
}
