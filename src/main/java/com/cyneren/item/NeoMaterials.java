/*
 * Defines one tool tier and three armor materials as shared constants, plus a helper that counts
 * how many equipped armor pieces use a given material. The armor materials are built from a
 * private record that turns its fields into per-slot values. Their repair ingredients are wrapped
 * in suppliers, so the alloy ingot is looked up each time the ingredient is requested rather than
 * during class initialization. The tool tier reads the ingot inside its method body, so it is also
 * looked up per call.
 */
package com.cyneren.item;

import com.cyneren.registry.NeoItems;

import java.util.function.Supplier;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;

/** Tool tiers and armor tiers for the faction loadout. Durability multipliers are baked in. */
public final class NeoMaterials {

    /** Neo-alloy: a middle-of-the-road metal — stronger than iron, not the netherite ceiling. */
    public static final Tier ALLOY = new Tier() {
        @Override public int m_6609_() { return 1100; }
        @Override public float m_6624_() { return 8.5f; }
        @Override public float m_6631_() { return 3.0f; }
        @Override public int m_6604_() { return 3; }
        @Override public int m_6601_() { return 16; }
        @Override public Ingredient m_6282_() { return Ingredient.m_43929_(NeoItems.NEO_ALLOY_INGOT.get()); }
    };

    /**
     * The four-entry arrays are indexed by the slot index, in the boots, legs, chest, helmet order
     * noted on BASE_DURABILITY, so hazard's third entry of 5 belongs to the chest piece.
     */
    public static final ArmorMaterial HAZARD = new Material("hazard", 15, new int[]{1, 4, 5, 2}, 12,
            SoundEvents.f_11678_, 0f, 0f,
            () -> Ingredient.m_43929_(Items.f_42454_, NeoItems.NEO_ALLOY_INGOT.get()));
    public static final ArmorMaterial CHROME = new Material("chrome", 30, new int[]{3, 6, 8, 3}, 14,
            SoundEvents.f_11679_, 2f, 0.05f,
            () -> Ingredient.m_43929_(NeoItems.NEO_ALLOY_INGOT.get()));
    /**
     * Only the first entry is nonzero, so only that slot's piece contributes value from this array
     * (3), and the other three give 0.
     */
    public static final ArmorMaterial THRUSTER = new Material("thruster", 22, new int[]{3, 0, 0, 0}, 12,
            SoundEvents.f_11677_, 1f, 0f,
            () -> Ingredient.m_43929_(NeoItems.NEO_ALLOY_INGOT.get()));

    /** How many pieces of a given material the wearer has equipped. */
    public static int pieces(LivingEntity entity, ArmorMaterial material) {
        // Walks every stack returned by m_6168_ and counts those whose item is an ArmorItem of
        // this exact material instance. The check is by reference, so an equal but distinct
        // material would not match, and an entity with nothing equipped yields 0.
        int count = 0;
        for (ItemStack s : entity.m_6168_())
            if (s.m_41720_() instanceof ArmorItem a && a.m_40401_() == material) count++;
        return count;
    }

    private NeoMaterials() {}

    private record Material(String name, int durabilityMultiplier, int[] defense, int enchantment,
                            SoundEvent sound, float toughness, float knockbackResistance,
                            Supplier<Ingredient> repair) implements ArmorMaterial {
        private static final int[] BASE_DURABILITY = {13, 15, 16, 11}; // boots, legs, chest, helmet

        /**
         * The slot index selects the base value, which is multiplied by the material's factor; for
         * example, chrome at the third index gives 16 * 30 = 480.
         */
        @Override public int m_7366_(EquipmentSlot slot) { return BASE_DURABILITY[slot.m_20749_()] * durabilityMultiplier; }
        @Override public int m_7365_(EquipmentSlot slot) { return defense[slot.m_20749_()]; }
        @Override public int m_6646_() { return enchantment; }
        @Override public SoundEvent m_7344_() { return sound; }
        @Override public Ingredient m_6230_() { return repair.get(); }
        /**
         * Prefixes the record name with the cyneren namespace, so chrome becomes cyneren:chrome.
         */
        @Override public String m_6082_() { return "cyneren:" + name; }
        @Override public float m_6651_() { return toughness; }
        @Override public float m_6649_() { return knockbackResistance; }
    }
}
