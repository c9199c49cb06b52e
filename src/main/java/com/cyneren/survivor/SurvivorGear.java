package com.cyneren.survivor;

import com.cyneren.config.NeoConfig;
import com.cyneren.item.Chargeable;
import com.cyneren.item.StaticGrenadeItem;
import com.cyneren.item.ThrowableGearItem;
import com.cyneren.registry.NeoItems;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArrowItem;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.DiggerItem;
import net.minecraft.world.item.EggItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.FlintAndSteelItem;
import net.minecraft.world.item.HorseArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PotionItem;
import net.minecraft.world.item.ShearsItem;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.SnowballItem;
import net.minecraft.world.item.ThrowablePotionItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * Shared item judgement for the survivor: what a stack is for, how much it
 * protects or hurts, and whether a ranged weapon can fire right now.
 */
public final class SurvivorGear {

    private SurvivorGear() {}

    /**
     * What a stack is FOR — learned {@link ItemKnowledge} first, hard-coded
     * fallbacks only when nothing was learned.
     */
    public enum Kind { MELEE, RANGED, ARMOR, SHIELD, FOOD, THROWABLE, BLOCK, TOOL, HEALING, AMMO, MATERIAL, UNKNOWN }
    /** Vanilla items classified as tools by identity. */
    private static final Set<Item> KNOWN_TOOLS = Set.of(
            Items.f_42450_, Items.f_42655_, Items.f_42656_, Items.f_151059_,
            Items.f_220219_, Items.f_42522_, Items.f_42524_, Items.f_220211_,
            Items.f_42676_, Items.f_42573_, Items.f_42614_, Items.f_42615_);

    /** Brewing reagents, classified as materials alongside {@link #MATERIALS}. */
    private static final Set<Item> BREWING = Set.of(
            Items.f_42588_, Items.f_42546_, Items.f_42586_, Items.f_42542_,
            Items.f_42648_, Items.f_42714_, Items.f_42592_, Items.f_42591_,
            Items.f_42735_, Items.f_42354_);

    /**
     * Every item used as an ingredient by any recipe of the current
     * {@link RecipeManager}, rebuilt lazily when the manager instance changes.
     * Empty until {@link #ensureMaterials} has run.
     */
    private static Set<Item> MATERIALS = Set.of();
    private static Object materialsFrom;

    public static void ensureMaterials(Level level) {
        RecipeManager rm = level.m_7465_();
        // Keyed on the manager's identity, not its contents: a reload that replaces the
        // RecipeManager triggers a rebuild, while the same instance never rescans even if its
        // recipes were mutated in place.
        if (rm == materialsFrom) return; // rebuilt once per manager swap
        Set<Item> set = new HashSet<>();
        for (Recipe<?> r : rm.m_44051_()) {
            for (Ingredient ing : r.m_7527_())
                for (ItemStack st : ing.m_43908_()) {
                    set.add(st.m_41720_());
                }
        }
        // The new set is built completely before being published, so readers of MATERIALS see
        // either the old set or the finished new one, never a half-filled set.
        MATERIALS = set;
        // Recorded only after a successful build; if the scan throws, the next call retries the
        // scan.
        materialsFrom = rm;
    }

    public static boolean isRanged(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem
                || stack.m_41720_() instanceof Chargeable;
    }

    /** Sum of the stack's additive main-hand attack damage modifiers. */
    public static double meleeDamage(ItemStack stack) {
        double dmg = 0;
        // Only additive modifiers count; multiplicative ones are skipped, so the result is a flat
        // damage figure, not the damage actually dealt.
        for (AttributeModifier m : stack.m_41638_(EquipmentSlot.MAINHAND)
                .get(Attributes.f_22281_)) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) dmg += m.m_22218_();
        }
        return dmg;
    }

    /**
     * Scalar protective value (armor + 0.5 × toughness + 0.3 per enchantment).
     * Vanilla armour ranks by its {@link ArmorItem} values; other items that
     * fit an armour slot rank by their armor attribute modifiers.
     * 0 = adds nothing (shields are separate).
     */
    public static double armorValue(ItemStack stack) {
        // Example: armor 8, toughness 3 and two enchantments gives 8 + 1.5 + 0.6 = 10.1.
        if (stack.m_41720_() instanceof ArmorItem a)
            return a.m_40404_() + a.m_40405_() * 0.5
                    + stack.m_41785_().size() * 0.3;
        // Non-ArmorItem gear is scored only in the slot it naturally equips to, so modifiers it
        // grants in other slots are ignored.
        EquipmentSlot slot = armorSlot(stack);
        if (slot == null) return 0;
        double value = 0;
        var mods = stack.m_41638_(slot);
        for (AttributeModifier m : mods.get(Attributes.f_22284_)) value += m.m_22218_();
        // Toughness is weighted at half of plain armor, the same 0.5 weight as in the ArmorItem
        // branch, so both paths rank on one scale.
        for (AttributeModifier m : mods.get(Attributes.f_22285_)) value += m.m_22218_() * 0.5;
        return value + stack.m_41785_().size() * 0.3;
    }

    /** Equipment slot this stack belongs in, for vanilla armour and modded body
     *  gear; null when it isn't an armour piece. */
    @Nullable
    public static EquipmentSlot armorSlot(ItemStack stack) {
        // An empty stack is rejected here, before the slot lookup, so an empty stack never counts
        // as armour.
        if (stack.m_41619_()) return null;
        EquipmentSlot slot = Mob.m_147233_(stack);
        // Main-hand, off-hand and other non-armour slots map to null, which callers treat as not
        // armour.
        return slot.m_20743_() == EquipmentSlot.Type.ARMOR ? slot : null;
    }

    /**
     * The survivor's light source: the vanilla torch, or a block the survivor
     * knows to give light of at least 10 ({@link ItemKnowledge#light}).
     */
    public static boolean isLight(ItemStack stack, ItemKnowledge knowledge) {
        return stack.m_150930_(Items.f_42000_) || (stack.m_41720_() instanceof BlockItem
                && knowledge.light(stack) >= 10);
    }

    /**
     * Can it fire RIGHT NOW: a trident always, a charged crossbow, a
     * {@link Chargeable} with charge or an energy cell to reload from, or a
     * bow/crossbow with arrows (or rockets for a crossbow) in the inventory.
     */
    public static boolean canFire(ItemStack weapon, Container inventory) {
        if (weapon.m_41720_() instanceof TridentItem) return true;
        // A loaded crossbow can fire with no ammunition, so it is checked before the inventory
        // scan.
        if (weapon.m_41720_() instanceof CrossbowItem && CrossbowItem.m_40932_(weapon)) return true;
        if (weapon.m_41720_() instanceof Chargeable gun)
            return gun.getCharge(weapon) > 0 || has(inventory, NeoItems.ENERGY_CELL.get());
        if (weapon.m_41720_() instanceof BowItem || weapon.m_41720_() instanceof CrossbowItem)
            for (int i = 0; i < inventory.m_6643_(); i++) {
                ItemStack s = inventory.m_8020_(i);
                // Rockets count only for a crossbow; a bow with only rockets in the inventory
                // cannot fire.
                if (s.m_41720_() instanceof ArrowItem || (weapon.m_41720_() instanceof CrossbowItem
                        && s.m_150930_(Items.f_42688_))) return true;
            }
        return false;
    }

    /**
     * Ticks the weapon must be used before it fires (0 = no draw time).
     */
    public static int drawTicks(ItemStack weapon) {
        if (weapon.m_41720_() instanceof BowItem) return 20;
        // Two ticks of margin over the crossbow's own charge time, so the release lands after the
        // load completes.
        if (weapon.m_41720_() instanceof CrossbowItem) return CrossbowItem.m_40939_(weapon) + 2;
        if (weapon.m_41720_() instanceof TridentItem) return 12;
        // The same two-tick margin on the configured charge time; the config value is read at each
        // call, so changes apply without a restart.
        if (weapon.m_150930_(NeoItems.RAIL_CANNON.get())) return NeoConfig.RAIL_CANNON_CHARGE_TICKS.get() + 2;
        return 0;
    }

    /** Classifies a stack: learned use first, then checks on the item itself. */
    public static Kind kind(ItemStack stack, ItemKnowledge knowledge) {
        // An empty stack is UNKNOWN even if knowledge holds an entry for it.
        if (stack.m_41619_()) return Kind.UNKNOWN;
        // learned use beats resemblance
        ItemKnowledge.Use learned = knowledge.get(stack);
        // The switch covers every Use constant; a new constant without a case will not compile.
        if (learned != null) return switch (learned) {
            case RANGED -> Kind.RANGED;
            case MELEE -> Kind.MELEE;
            case ARMOR -> Kind.ARMOR;
            case THROWABLE -> Kind.THROWABLE;
            case FOOD -> Kind.FOOD;
            case HEALING -> Kind.HEALING;
            case PLACEABLE -> Kind.BLOCK;
            case TOOL, UTILITY -> Kind.TOOL;
            case MATERIAL -> Kind.MATERIAL;
            case JUNK, BUGGY -> Kind.UNKNOWN;
        };
        // Non-ArmorItem gear counts as armour only when it actually adds protection, so a
        // pumpkin-like item with no modifiers falls through to the later checks.
        if (stack.m_41720_() instanceof ArmorItem
                || (armorSlot(stack) != null && armorValue(stack) > 0)) return Kind.ARMOR;
        if (stack.m_41720_() instanceof ShieldItem) return Kind.SHIELD;
        if (isRanged(stack)) return Kind.RANGED;
        if (stack.m_41720_() instanceof ArrowItem || stack.m_150930_(Items.f_42688_)
                || stack.m_150930_(NeoItems.ENERGY_CELL.get())) return Kind.AMMO;
        if (stack.m_150930_(Items.f_42436_) || stack.m_150930_(Items.f_42437_)
                || stack.m_150930_(NeoItems.NANITE_INJECTOR.get())) return Kind.HEALING;
        // Edible items are FOOD unless an earlier healing or ammo check has already matched them.
        if (stack.m_41614_()) return Kind.FOOD;
        if (stack.m_41720_() instanceof SnowballItem
                || stack.m_41720_() instanceof EggItem || stack.m_41720_() instanceof ThrowablePotionItem
                || stack.m_41720_() instanceof StaticGrenadeItem
                || stack.m_41720_() instanceof ThrowableGearItem
                || stack.m_150930_(NeoItems.PURIFIER_GRENADE.get())) return Kind.THROWABLE;
        // more attack damage than a bare fist
        if (meleeDamage(stack) > 1.5) return Kind.MELEE;
        if (stack.m_41720_() instanceof DiggerItem || stack.m_41720_() instanceof ShearsItem
                || stack.m_41720_() instanceof FishingRodItem
                || stack.m_41720_() instanceof FlintAndSteelItem
                || stack.m_41720_() instanceof BucketItem) return Kind.TOOL;
        // Placed after the melee and tool checks, so a block item with attack or tool traits is
        // classified by those first.
        if (stack.m_41720_() instanceof BlockItem || stack.m_150930_(Items.f_42650_)) return Kind.BLOCK;
        if (KNOWN_TOOLS.contains(stack.m_41720_())
                || stack.m_41720_() instanceof HorseArmorItem
                || stack.m_41720_() instanceof ElytraItem) return Kind.TOOL;
        // potions: a healing-type effect makes it healing, any other beneficial
        // effect a tool, otherwise just a material
        if (stack.m_41720_() instanceof PotionItem) {
            boolean useful = false;
            for (MobEffectInstance e : PotionUtils.m_43547_(stack)) {
                // Only the first healing-type effect matters, and it returns at once; any
                // remaining effects are not examined.
                if (e.m_19544_() == MobEffects.f_19601_
                        || e.m_19544_() == MobEffects.f_19605_
                        || e.m_19544_() == MobEffects.f_19617_) return Kind.HEALING;
                useful |= e.m_19544_().m_19486_();
            }
            // A potion with no effects, or with only harmful ones, is a MATERIAL, never UNKNOWN.
            return useful ? Kind.TOOL : Kind.MATERIAL;
        }
        // Before ensureMaterials has run, MATERIALS is empty and only brewing reagents are
        // recognised as materials.
        if (MATERIALS.contains(stack.m_41720_()) || BREWING.contains(stack.m_41720_())) return Kind.MATERIAL;
        return Kind.UNKNOWN;
    }

    /** True if the inventory holds {@code item} (no consumption). */
    public static boolean has(Container inventory, Item item) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (inventory.m_8020_(i).m_150930_(item)) return true;
        }
        return false;
    }
}
