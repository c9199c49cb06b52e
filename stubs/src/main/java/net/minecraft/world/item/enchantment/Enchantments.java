// Part of the game stand-in (stubs/): the vanilla enchantments the mod names.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.enchantment.Enchantment.Rarity;

/**
 * Only these ten vanilla enchantments exist here, kept in a local map. The game registers every
 * vanilla enchantment in its enchantment registry, so anything looked up or rolled through this
 * stub has far fewer to choose from.
 */
public class Enchantments {
    // Registration order, so rolls at a table go the same way each run.
    static final Map<ResourceLocation, Enchantment> BY_ID = new LinkedHashMap<>();
    private static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};
    private static final EquipmentSlot[] MAIN = {EquipmentSlot.MAINHAND};
    private static final EquipmentSlot[] ALL = EquipmentSlot.values();

    public static final Enchantment f_44965_ = register("protection", Rarity.COMMON, EnchantmentCategory.ARMOR, ARMOR_SLOTS, 4, 1, 11, 11, false);
    public static final Enchantment f_44967_ = register("feather_falling", Rarity.UNCOMMON, EnchantmentCategory.ARMOR_FEET, ARMOR_SLOTS, 4, 5, 6, 6, false);
    public static final Enchantment f_44977_ = register("sharpness", Rarity.COMMON, EnchantmentCategory.WEAPON, MAIN, 5, 1, 11, 20, false);
    public static final Enchantment f_44984_ = register("efficiency", Rarity.COMMON, EnchantmentCategory.DIGGER, MAIN, 5, 1, 10, 50, false);
    public static final Enchantment f_44985_ = register("silk_touch", Rarity.VERY_RARE, EnchantmentCategory.DIGGER, MAIN, 1, 15, 0, 50, false, "fortune");
    public static final Enchantment f_44986_ = register("unbreaking", Rarity.UNCOMMON, EnchantmentCategory.BREAKABLE, ALL, 3, 5, 8, 50, false);
    public static final Enchantment f_44988_ = register("power", Rarity.COMMON, EnchantmentCategory.BOW, MAIN, 5, 1, 10, 15, false);
    public static final Enchantment f_44955_ = register("loyalty", Rarity.UNCOMMON, EnchantmentCategory.TRIDENT, MAIN, 3, 12, 7, 38, false);
    public static final Enchantment f_44957_ = register("riptide", Rarity.RARE, EnchantmentCategory.TRIDENT, MAIN, 3, 17, 7, 33, false, "loyalty", "channeling");
    public static final Enchantment f_44962_ = register("mending", Rarity.RARE, EnchantmentCategory.BREAKABLE, ALL, 1, 25, 25, 50, true, "infinity");

    private static Enchantment register(String name, Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots,
                                        int maxLevel, int baseCost, int perLevel, int spread, boolean treasure,
                                        String... incompatible) {
        Enchantment e = new Enchantment(rarity, category, slots, maxLevel, baseCost, perLevel, spread, treasure, Set.of(incompatible));
        e.id = new ResourceLocation("minecraft", name);
        BY_ID.put(e.id, e);
        return e;
    }
}
