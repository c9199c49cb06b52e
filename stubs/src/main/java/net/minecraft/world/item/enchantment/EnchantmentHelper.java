// Part of the game stand-in (stubs/): reading enchantments off stacks and rolling new ones.
package net.minecraft.world.item.enchantment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentHelper {
    public static CompoundTag m_182443_(@Nullable ResourceLocation id, int level) {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128376_("lvl", (short) level);
        return tag;
    }

    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) {
        return enchantment.id;
    }

    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) {
        return ResourceLocation.m_135820_(tag.m_128461_("id"));
    }

    public static int m_182438_(CompoundTag tag) {
        return Math.max(0, Math.min(255, tag.m_128451_("lvl")));
    }

    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation id = m_182432_(enchantment);
        for (Tag t : stack.m_41785_()) {
            CompoundTag c = (CompoundTag) t;
            if (id != null && id.equals(m_182446_(c))) return m_182438_(c);
        }
        return 0;
    }

    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        ListTag list = stack.m_150930_(Items.f_42690_) ? EnchantedBookItem.m_41163_(stack) : stack.m_41785_();
        return m_44882_(list);
    }

    public static Map<Enchantment, Integer> m_44882_(ListTag list) {
        Map<Enchantment, Integer> map = new LinkedHashMap<>();
        for (Tag t : list) {
            CompoundTag c = (CompoundTag) t;
            Enchantment e = Enchantments.BY_ID.get(m_182446_(c));
            if (e != null) map.put(e, m_182438_(c));
        }
        return map;
    }

    public static int m_44932_(ItemStack stack) {
        return m_44843_(Enchantments.f_44955_, stack);
    }

    public static int m_44928_(ItemStack stack) {
        return m_44843_(Enchantments.f_44957_, stack);
    }

    // The level an enchanting table asks for in one of its three slots, from the shelves around it.
    public static int m_220287_(RandomSource random, int slot, int bookshelves, ItemStack stack) {
        if (stack.m_41720_().m_6473_() <= 0) return 0;
        int shelves = Math.min(bookshelves, 15);
        int roll = random.m_188503_(8) + 1 + (shelves >> 1) + random.m_188503_(shelves + 1);
        if (slot == 0) return Math.max(roll / 3, 1);
        return slot == 1 ? roll * 2 / 3 + 1 : Math.max(roll, shelves * 2);
    }

    // Picks enchantments by weight among those whose cost range holds the boosted level; each
    // extra pick gets less likely as the level halves.
    public static List<EnchantmentInstance> m_220297_(RandomSource random, ItemStack stack, int level, boolean treasure) {
        List<EnchantmentInstance> out = new ArrayList<>();
        int value = stack.m_41720_().m_6473_();
        if (value <= 0) return out;
        level += 1 + random.m_188503_(value / 4 + 1) + random.m_188503_(value / 4 + 1);
        float jitter = (random.m_188501_() + random.m_188501_() - 1.0F) * 0.15F;
        level = Math.max(1, Math.round(level + level * jitter));
        List<EnchantmentInstance> options = m_44817_(level, stack, treasure);
        if (options.isEmpty()) return out;
        out.add(pick(random, options));
        while (random.m_188503_(50) <= level) {
            EnchantmentInstance last = out.get(out.size() - 1);
            options.removeIf(o -> !last.f_44947_.m_44695_(o.f_44947_) || o.f_44947_ == last.f_44947_);
            for (EnchantmentInstance have : out) options.removeIf(o -> !have.f_44947_.m_44695_(o.f_44947_));
            if (options.isEmpty()) break;
            out.add(pick(random, options));
            level /= 2;
        }
        return out;
    }

    public static List<EnchantmentInstance> m_44817_(int level, ItemStack stack, boolean treasure) {
        List<EnchantmentInstance> out = new ArrayList<>();
        boolean book = stack.m_150930_(Items.f_42517_);
        for (Enchantment e : Enchantments.BY_ID.values()) {
            if (e.m_6589_() && !treasure || !e.m_6594_()) continue;
            if (!book && !e.canApplyAtEnchantingTable(stack)) continue;
            for (int l = e.m_6586_(); l >= e.m_44702_(); l--) {
                if (level >= e.m_6183_(l) && level <= e.m_6175_(l)) {
                    out.add(new EnchantmentInstance(e, l));
                    break;
                }
            }
        }
        return out;
    }

    private static EnchantmentInstance pick(RandomSource random, List<EnchantmentInstance> options) {
        int total = 0;
        for (EnchantmentInstance o : options) total += o.f_44947_.m_44699_().m_44716_();
        int roll = random.m_188503_(total);
        for (EnchantmentInstance o : options) {
            roll -= o.f_44947_.m_44699_().m_44716_();
            if (roll < 0) return o;
        }
        return options.get(0);
    }
}
