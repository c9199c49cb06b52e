// Part of the game stand-in (stubs/): the game's registries, filled by vanilla constants and by mods.
package net.minecraftforge.registries;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/**
 * Only nine of Forge's registries exist here; Forge also has fluids, enchantments, biomes, potions
 * and more.
 */
public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS =
            make("block", "air", "net.minecraft.world.level.block.Blocks");
    public static final IForgeRegistry<Item> ITEMS =
            make("item", "air", "net.minecraft.world.item.Items");
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS =
            make("mob_effect", null, "net.minecraft.world.effect.MobEffects");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            make("sound_event", null, "net.minecraft.sounds.SoundEvents");
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            make("entity_type", "pig", "net.minecraft.world.entity.EntityType");
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            make("block_entity_type", null, "net.minecraft.world.level.block.entity.BlockEntityType");
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES =
            make("menu", null, "net.minecraft.world.inventory.MenuType");
    public static final IForgeRegistry<RecipeType<?>> RECIPE_TYPES =
            make("recipe_type", null, "net.minecraft.world.item.crafting.RecipeType");
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS =
            make("recipe_serializer", null, "net.minecraft.world.item.crafting.RecipeSerializer");

    private ForgeRegistries() {
    }

    private static <V> IForgeRegistry<V> make(String name, String defaultKey, String vanillaHolder) {
        // Vanilla entries appear only when a look-up first loads the holder class, whereas Forge's
        // registries are filled during the game's bootstrap.
        return new ForgeRegistry<>(new ResourceLocation("minecraft", name),
                defaultKey == null ? null : new ResourceLocation("minecraft", defaultKey), vanillaHolder);
    }

    // Registration order: blocks and items first, as Forge fires them, then the rest.
    public static List<IForgeRegistry<?>> all() {
        return List.of(BLOCKS, ITEMS, MOB_EFFECTS, SOUND_EVENTS, ENTITY_TYPES, BLOCK_ENTITY_TYPES,
                MENU_TYPES, RECIPE_TYPES, RECIPE_SERIALIZERS);
    }
}
