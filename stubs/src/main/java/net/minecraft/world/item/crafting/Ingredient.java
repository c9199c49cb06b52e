// Part of the game stand-in (stubs/): what a recipe slot accepts: listed items or a tag's items.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.Registry;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

public class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), null);

    private final List<ItemStack> listed;
    @Nullable
    private final TagKey<Item> tag;

    protected Ingredient(List<ItemStack> listed, @Nullable TagKey<Item> tag) {
        this.listed = listed;
        this.tag = tag;
    }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) {
        return m_43921_(Arrays.stream(stacks));
    }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        List<ItemStack> list = stacks.filter(st -> !st.m_41619_()).toList();
        return list.isEmpty() ? f_43901_ : new Ingredient(list, null);
    }

    public static Ingredient m_204132_(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    // One {"item": ...} or {"tag": ...}, or a list of items; a tag stays a tag only when alone.
    public static Ingredient m_43917_(@Nullable JsonElement json) {
        if (json == null || json.isJsonNull()) throw new JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject()) {
            JsonObject obj = json.getAsJsonObject();
            if (obj.has("item") && obj.has("tag")) throw new JsonSyntaxException("An ingredient entry is either a tag or an item, not both");
            if (obj.has("tag")) {
                return m_204132_(TagKey.m_203882_(Registry.f_122904_, new ResourceLocation(obj.get("tag").getAsString())));
            }
            return m_43929_(ShapedRecipe.m_151278_(obj));
        }
        if (!json.isJsonArray()) throw new JsonSyntaxException("Expected item to be object or array of objects");
        JsonArray array = json.getAsJsonArray();
        if (array.isEmpty()) throw new JsonSyntaxException("Item array cannot be empty, at least one item must be defined");
        if (array.size() == 1) return m_43917_(array.get(0));
        List<ItemStack> stacks = new ArrayList<>();
        for (JsonElement e : array) {
            // A tag inside a list of two or more entries throws in this stub, while Minecraft
            // reads tag entries in ingredient lists as well as item entries.
            if (!e.isJsonObject() || !e.getAsJsonObject().has("item")) {
                throw new JsonSyntaxException("The stand-in reads only items in an ingredient list");
            }
            stacks.add(new ItemStack(ShapedRecipe.m_151278_(e.getAsJsonObject())));
        }
        return m_43921_(stacks.stream());
    }

    // Sent as the stacks it accepts now, so a tag arrives as its items.
    public void m_43923_(FriendlyByteBuf buf) {
        ItemStack[] stacks = m_43908_();
        buf.m_130130_(stacks.length);
        for (ItemStack st : stacks) buf.m_130055_(st);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < n; i++) stacks.add(buf.m_130267_());
        return m_43921_(stacks.stream());
    }

    // A tag's items are looked up each time, so tags loaded later are seen.
    public ItemStack[] m_43908_() {
        List<ItemStack> out = new ArrayList<>();
        for (ItemStack st : listed) out.add(st.m_41777_());
        if (tag != null) {
            for (Item item : ForgeRegistries.ITEMS.getValues()) {
                if (item.m_204114_().m_203656_(tag)) out.add(new ItemStack(item));
            }
        }
        return out.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        if (tag != null && stack.m_204117_(tag)) return true;
        for (ItemStack st : listed) {
            if (stack.m_150930_(st.m_41720_())) return true;
        }
        return false;
    }

    public boolean m_43947_() {
        return listed.isEmpty() && tag == null;
    }

    @Override
    public String toString() {
        return tag != null ? "Ingredient[#" + tag.f_203868_() + "]" : "Ingredient" + listed;
    }
}
