// Part of the game stand-in (stubs/): Forge's hooks: fuel burn times and mod-given entity attributes.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> ATTRIBUTES = new HashMap<>();

    private ForgeHooks() {
    }

    // Ticks a furnace burns one of this item; 0 when it is no fuel. Covers the common vanilla fuels.
    public static int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) {
        if (stack.m_41619_()) {
            return 0;
        }
        Item item = stack.m_41720_();
        if (item == Items.f_42448_) {
            return 20000;
        }
        if (item == Items.f_42585_) {
            return 2400;
        }
        if (item == Items.f_42413_ || item == Items.f_42414_) {
            return 1600;
        }
        if (stack.m_204117_(ItemTags.f_13182_) || stack.m_204117_(ItemTags.f_13168_)) {
            return 300;
        }
        if (item == Items.f_42398_) {
            return 100;
        }
        // Other items give 0 here; Forge also asks the item, posts a fuel event and reads the full
        // vanilla table.
        return 0;
    }

    // The attributes mods gave their living entity types; entities read their defaults here.
    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(ATTRIBUTES);
    }

    // Called once by the loader after registration.
    public static void modifyAttributes() {
        FMLJavaModLoadingContext.get().getModEventBus().post(new EntityAttributeCreationEvent(ATTRIBUTES));
    }
}
