// Part of the game stand-in (stubs/): reads a cooking recipe (furnace, campfire) from JSON and the network.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class SimpleCookingSerializer<T extends AbstractCookingRecipe> implements RecipeSerializer<T> {
    private final int defaultCookingTime;
    private final CookieBaker<T> factory;

    public SimpleCookingSerializer(CookieBaker<T> factory, int defaultCookingTime) {
        this.defaultCookingTime = defaultCookingTime;
        this.factory = factory;
    }

    // {"ingredient": ..., "result": "minecraft:item" or {"item": ...}, "experience", "cookingtime"}
    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String group = json.has("group") ? json.get("group").getAsString() : "";
        // A missing result ends in a NullPointerException in this stub, while Minecraft throws a
        // JsonSyntaxException. For a result string that names no item, Minecraft throws an
        // IllegalStateException, a check this stub does not make.
        JsonElement result = json.get("result");
        ItemStack out = result.isJsonObject() ? ShapedRecipe.m_151274_(result.getAsJsonObject())
                : new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(result.getAsString())));
        float xp = json.has("experience") ? json.get("experience").getAsFloat() : 0;
        int time = json.has("cookingtime") ? json.get("cookingtime").getAsInt() : defaultCookingTime;
        return factory.m_44353_(id, group, Ingredient.m_43917_(json.get("ingredient")), out, xp, time);
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
        String group = buf.m_130277_();
        Ingredient ingredient = Ingredient.m_43940_(buf);
        return factory.m_44353_(id, group, ingredient, buf.m_130267_(), buf.readFloat(), buf.m_130242_());
    }

    @Override
    public void m_6178_(FriendlyByteBuf buf, T recipe) {
        buf.m_130070_(recipe.f_43728_);
        recipe.f_43729_.m_43923_(buf);
        buf.m_130055_(recipe.f_43730_);
        buf.writeFloat(recipe.f_43731_);
        buf.m_130130_(recipe.f_43732_);
    }

    public interface CookieBaker<T extends AbstractCookingRecipe> {
        T m_44353_(ResourceLocation id, String group, Ingredient ingredient, ItemStack result, float experience, int cookingTime);
    }
}
