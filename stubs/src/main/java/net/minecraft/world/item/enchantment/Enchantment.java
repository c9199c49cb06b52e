// Part of the game stand-in (stubs/): an enchantment: its rarity, levels and enchanting costs.
package net.minecraft.world.item.enchantment;

import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class Enchantment {
    private final Rarity rarity;
    public final EnchantmentCategory f_44672_;
    private final EquipmentSlot[] slots;
    // Cost of level n is base + (n - 1) * perLevel, up to that plus spread.
    private final int maxLevel;
    private final int baseCost;
    private final int perLevel;
    private final int spread;
    private final boolean treasure;
    private final Set<String> incompatible;
    ResourceLocation id;

    Enchantment(Rarity rarity, EnchantmentCategory category, EquipmentSlot[] slots, int maxLevel,
                int baseCost, int perLevel, int spread, boolean treasure, Set<String> incompatible) {
        this.rarity = rarity;
        this.f_44672_ = category;
        this.slots = slots;
        this.maxLevel = maxLevel;
        this.baseCost = baseCost;
        this.perLevel = perLevel;
        this.spread = spread;
        this.treasure = treasure;
        this.incompatible = incompatible;
    }

    public Rarity m_44699_() {
        return rarity;
    }

    public int m_44702_() {
        return 1;
    }

    public int m_6586_() {
        return maxLevel;
    }

    /**
     * Costs come from fields here; in the game each enchantment overrides them, by default 1 + 10
     * × level and 5 more for the top.
     */
    public int m_6183_(int level) {
        return baseCost + (level - 1) * perLevel;
    }

    public int m_6175_(int level) {
        return m_6183_(level) + spread;
    }

    public boolean m_6589_() {
        return treasure;
    }

    public boolean m_6591_() {
        return true;
    }

    public boolean m_6594_() {
        return true;
    }

    public boolean m_44695_(Enchantment other) {
        return this != other && !incompatible.contains(other.id.m_135815_())
                && !other.incompatible.contains(id.m_135815_());
    }

    public boolean m_6081_(ItemStack stack) {
        return f_44672_.m_7454_(stack.m_41720_());
    }

    public boolean canApplyAtEnchantingTable(ItemStack stack) {
        return stack.m_150930_(Items.f_42690_) ? m_6594_() : m_6081_(stack);
    }

    public String m_44704_() {
        return "enchantment." + id.m_135827_() + "." + id.m_135815_();
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) {
            this.weight = weight;
        }

        public int m_44716_() {
            return weight;
        }
    }
}
