package com.cyneren.survivor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A survivor's accumulated item knowledge: known uses, observed facts, remembered light and
 * armor values, and learned recipes. Keyed by registry id so one survivor's findings can be
 * shared with a companion.
 */
public class ItemKnowledge {

    /** What this item is known to be good for (JUNK and BUGGY alike count as junk). */
    public enum Use { RANGED, MELEE, THROWABLE, FOOD, HEALING, PLACEABLE, TOOL, UTILITY, MATERIAL, ARMOR, JUNK, BUGGY }

    // Observed facts about the item, stored as bit flags.
    public static final int LIGHT = 1, INTERACTS = 2, CONTAINER = 4, FALLS = 8;
    public static final int HAZARD = 16, CLIMBABLE = 32, POWERS = 64, WEARABLE = 128;
    /** Seen used while crouched. */
    public static final int SNEAK_USE = 256;
    /** Seen used from the offhand. */
    public static final int OFFHAND_USE = 512;
    // What the item is used against.
    public static final int DIGS = 1024, HITS = 2048, ON_CREATURES = 4096;

    /**
     * Item id to its known use; ids come from the item registry, so variants of one item share an
     * entry.
     */
    private final Map<ResourceLocation, Use> known = new HashMap<>();
    /** Items this survivor has seen. */
    private final Set<ResourceLocation> examined = new HashSet<>();
    /**
     * Item id to an OR of the fact bit flags above; a missing entry reads as no facts.
     */
    private final Map<ResourceLocation, Integer> facts = new HashMap<>();
    // Remembered light level of items known to give light.
    private final Map<ResourceLocation, Integer> light = new HashMap<>();
    // Remembered armor value of examined pieces.
    private final Map<ResourceLocation, Float> armor = new HashMap<>();
    /** Recipes this survivor has learned. */
    private final Set<ResourceLocation> recipes = new HashSet<>();

    @Nullable
    private static ResourceLocation id(ItemStack stack) {
        // Empty stacks give null, so every getter treats them as unknown and every setter ignores
        // them.
        return stack.m_41619_() ? null : ForgeRegistries.ITEMS.getKey(stack.m_41720_());
    }

    /** Does this survivor know how to craft this item? */
    public boolean knowsRecipe(Item item) {
        // An unregistered item gets no key and so is never known as a recipe.
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(item);
        return id != null && recipes.contains(id);
    }
    /** Learn the recipe for this item. */
    public void learnRecipe(ItemStack stack) {
        ResourceLocation id = id(stack);
        if (id != null) recipes.add(id);
    }

    /** How this item is known to be used, or null if they never learned. */
    @Nullable
    public Use get(ItemStack stack) {
        ResourceLocation id = id(stack);
        return id == null ? null : known.get(id);
    }

    public void learn(ItemStack stack, Use use) {
        ResourceLocation id = id(stack);
        if (id == null) return;
        known.put(id, use);
        // Keeps the rule that every known use is also examined; load() restores it the same way.
        examined.add(id); // knowing how to use it means they have SEEN it
    }

    public boolean isExamined(ItemStack stack) {
        ResourceLocation id = id(stack);
        return id != null && examined.contains(id);
    }
    /** Seen, without (yet) knowing how it's used — the first half of learn(). */
    public void markExamined(ItemStack stack) {
        ResourceLocation id = id(stack);
        if (id != null) examined.add(id);
    }

    public boolean has(ItemStack stack, int fact) {
        ResourceLocation id = id(stack);
        return id != null && (facts.getOrDefault(id, 0) & fact) != 0;
    }
    public void note(ItemStack stack, int fact) {
        ResourceLocation id = id(stack);
        // Facts only accumulate: merging ORs new bits in, so nothing here ever clears one.
        if (id != null) facts.merge(id, fact, (a, b) -> a | b);
    }

    /** The remembered light level (0 = not known to give light). */
    public int light(ItemStack stack) {
        ResourceLocation id = id(stack);
        return id == null ? 0 : light.getOrDefault(id, 0);
    }
    public void noteLight(ItemStack stack, int level) {
        ResourceLocation id = id(stack);
        // Zero or negative levels are dropped, so a stored light is always positive and 0 keeps
        // meaning unknown.
        if (id == null || level <= 0) return;
        light.put(id, level);
        note(stack, LIGHT);
    }

    /** The armor a piece gives (-1 = never examined). */
    public float armor(ItemStack stack) {
        ResourceLocation id = id(stack);
        return id == null ? -1f : armor.getOrDefault(id, -1f);
    }
    /** Remember the armor value of a piece and note it as wearable. */
    public void noteArmor(ItemStack stack, float defense) {
        ResourceLocation id = id(stack);
        if (id == null) return;
        // Any value is stored, 0 included, so only -1 from armor() means never examined.
        armor.put(id, defense);
        note(stack, WEARABLE);
    }

    /** A teammate shows you what they know about this item. An already known use is kept. */
    public void shareFrom(ItemKnowledge other, ItemStack stack) {
        ResourceLocation id = id(stack);
        if (id == null) return;
        // A use learned here wins over the teammate's; only a missing use is copied.
        if (!known.containsKey(id) && other.known.containsKey(id)) known.put(id, other.known.get(id));
        if (other.examined.contains(id)) examined.add(id);
        // Fact bits union, e.g. 9 (LIGHT|FALLS) merged with 2 (INTERACTS) gives 11.
        if (other.facts.containsKey(id)) facts.merge(id, other.facts.get(id), (a, b) -> a | b);
        // Light and armor are overwritten by the teammate's values, unlike the use.
        if (other.light.containsKey(id)) light.put(id, other.light.get(id));
        if (other.armor.containsKey(id)) armor.put(id, other.armor.get(id));
    }

    public boolean isJunk(ItemStack stack) {
        Use u = get(stack);
        return u == Use.JUNK || u == Use.BUGGY;
    }

    public int size() { return known.size(); }

    // ---- Persistence ---- //

    /** Special entries are prefixed with '#' so they can't be mistaken for item ids. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        // Uses sit at top level under the item id itself; the '#' keys beside them are skipped on
        // load.
        known.forEach((k, u) -> tag.m_128359_(k.toString(), u.name()));
        ListTag rec = new ListTag();
        for (ResourceLocation r : recipes) rec.add(StringTag.m_129297_(r.toString()));
        tag.m_128365_("#recipes", rec);
        ListTag seen = new ListTag();
        for (ResourceLocation s : examined) seen.add(StringTag.m_129297_(s.toString()));
        tag.m_128365_("#examined", seen);
        CompoundTag f = new CompoundTag(), lt = new CompoundTag(), a = new CompoundTag();
        facts.forEach((k, v) -> f.m_128405_(k.toString(), v));
        light.forEach((k, v) -> lt.m_128405_(k.toString(), v));
        armor.forEach((k, v) -> a.m_128350_(k.toString(), v));
        tag.m_128365_("#facts", f); tag.m_128365_("#light", lt); tag.m_128365_("#armor", a);
        return tag;
    }

    public void load(CompoundTag tag) {
        // Clears everything first, so loading replaces rather than adds to current knowledge.
        known.clear(); recipes.clear(); examined.clear();
        facts.clear(); light.clear(); armor.clear();
        ListTag rec = tag.m_128437_("#recipes", 8); // 8 = StringTag
        for (int i = 0; i < rec.size(); i++) recipes.add(new ResourceLocation(rec.m_128778_(i)));
        ListTag seen = tag.m_128437_("#examined", 8);
        for (int i = 0; i < seen.size(); i++) examined.add(new ResourceLocation(seen.m_128778_(i)));
        CompoundTag f = tag.m_128469_("#facts"), lt = tag.m_128469_("#light"), a = tag.m_128469_("#armor");
        for (String k : f.m_128431_()) facts.put(new ResourceLocation(k), f.m_128451_(k));
        for (String k : lt.m_128431_()) light.put(new ResourceLocation(k), lt.m_128451_(k));
        for (String k : a.m_128431_()) armor.put(new ResourceLocation(k), a.m_128457_(k));
        // A use name no longer in the enum throws from valueOf, and that entry alone is skipped,
        // as is a malformed id.
        for (String key : tag.m_128431_()) {
            if (key.startsWith("#")) continue;
            try {
                known.put(new ResourceLocation(key), Use.valueOf(tag.m_128461_(key)));
                examined.add(new ResourceLocation(key)); // a known use implies the item was seen
            } catch (IllegalArgumentException ignored) {}
        }
    }
}
