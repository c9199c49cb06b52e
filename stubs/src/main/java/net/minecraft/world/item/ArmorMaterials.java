// Part of the game stand-in (stubs/): the vanilla armour materials.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[]{1, 2, 3, 1}, 15, SoundEvents.f_11678_, 0.0F, 0.0F,
            () -> Ingredient.m_43929_(Items.f_42454_)),
    CHAIN("chainmail", 15, new int[]{1, 4, 5, 2}, 12, SoundEvents.f_11677_, 0.0F, 0.0F,
            () -> Ingredient.m_43929_(Items.f_42416_)),
    IRON("iron", 15, new int[]{2, 5, 6, 2}, 9, SoundEvents.f_11677_, 0.0F, 0.0F,
            () -> Ingredient.m_43929_(Items.f_42416_)),
    /**
     * Gold, diamond, turtle and netherite use Ingredient.f_43901_ for repair here, where the game
     * repairs them with gold ingots, diamonds, scutes and netherite ingots.
     */
    GOLD("gold", 7, new int[]{1, 3, 5, 2}, 25, SoundEvents.f_11677_, 0.0F, 0.0F, () -> Ingredient.f_43901_),
    DIAMOND("diamond", 33, new int[]{3, 6, 8, 3}, 10, SoundEvents.f_11677_, 2.0F, 0.0F, () -> Ingredient.f_43901_),
    TURTLE("turtle", 25, new int[]{2, 5, 6, 2}, 9, SoundEvents.f_11677_, 0.0F, 0.0F, () -> Ingredient.f_43901_),
    NETHERITE("netherite", 37, new int[]{3, 6, 8, 3}, 15, SoundEvents.f_11679_, 3.0F, 0.1F, () -> Ingredient.f_43901_);

    // Per slot index: boots, leggings, chestplate, helmet.
    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};
    private final String name;
    private final int durabilityMultiplier;
    private final int[] slotProtections;
    private final int enchantmentValue;
    private final SoundEvent sound;
    private final float toughness;
    private final float knockbackResistance;
    private final Supplier<Ingredient> repairIngredient;

    ArmorMaterials(String name, int durabilityMultiplier, int[] slotProtections, int enchantmentValue,
                   SoundEvent sound, float toughness, float knockbackResistance, Supplier<Ingredient> repair) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.slotProtections = slotProtections;
        this.enchantmentValue = enchantmentValue;
        this.sound = sound;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairIngredient = repair;
    }

    @Override
    public int m_7366_(EquipmentSlot slot) {
        return HEALTH_PER_SLOT[slot.m_20749_()] * durabilityMultiplier;
    }

    @Override
    public int m_7365_(EquipmentSlot slot) {
        return slotProtections[slot.m_20749_()];
    }

    @Override
    public int m_6646_() {
        return enchantmentValue;
    }

    @Override
    public SoundEvent m_7344_() {
        return sound;
    }

    @Override
    public Ingredient m_6230_() {
        // Builds a new ingredient on every call, where the game computes it once and caches it.
        return repairIngredient.get();
    }

    @Override
    public String m_6082_() {
        return name;
    }

    @Override
    public float m_6651_() {
        return toughness;
    }

    @Override
    public float m_6649_() {
        return knockbackResistance;
    }
}
