/*
 * Registers the fabricating recipe type and its serializer in two DeferredRegisters under the
 * cyneren namespace; both registers must be attached to the mod event bus for these
 * RegistryObjects to resolve.
 */
package com.cyneren.registry;

import com.cyneren.fabricator.FabricatingRecipe;
import com.cyneren.fabricator.FabricatingRecipeSerializer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Recipe types & serializers.
 */
public final class NeoRecipes {
    private NeoRecipes() {}

    public static final DeferredRegister<RecipeType<?>> TYPES =
            DeferredRegister.create(ForgeRegistries.RECIPE_TYPES, "cyneren");
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
            DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "cyneren");

    /**
     * The id given to RecipeType.simple repeats the registry name, so the type's string form
     * matches its key.
     */
    public static final RegistryObject<RecipeType<FabricatingRecipe>> FABRICATING =
            TYPES.register("fabricating",
                    () -> RecipeType.simple(new ResourceLocation("cyneren", "fabricating")));

    /**
     * Shares the name "fabricating" with FABRICATING without clashing, because serializers live in
     * a separate registry.
     */
    public static final RegistryObject<RecipeSerializer<FabricatingRecipe>> FABRICATING_SERIALIZER =
            SERIALIZERS.register("fabricating", FabricatingRecipeSerializer::new);
}
