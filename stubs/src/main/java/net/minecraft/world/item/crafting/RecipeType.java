// Part of the game stand-in (stubs/): a kind of recipe (crafting, smelting, ...).
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public interface RecipeType<T extends Recipe<?>> {
    /**
     * Only three types here; the game registers more.
     */
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");
    RecipeType<CampfireCookingRecipe> f_44111_ = m_44119_("campfire_cooking");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(String name) {
        RecipeType<T> type = simple(new ResourceLocation("minecraft", name));
        ForgeRegistries.RECIPE_TYPES.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation name) {
        String id = name.toString();
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
