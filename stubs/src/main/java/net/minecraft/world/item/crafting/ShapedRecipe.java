// Part of the game stand-in (stubs/): a crafting recipe with a fixed pattern, matched anywhere in the grid.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.IShapedRecipe;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe implements CraftingRecipe, IShapedRecipe<CraftingContainer> {
    private final int width;
    private final int height;
    private final NonNullList<Ingredient> recipeItems;
    private final ItemStack result;
    private final ResourceLocation id;
    private final String group;

    public ShapedRecipe(ResourceLocation id, String group, int width, int height,
                        NonNullList<Ingredient> recipeItems, ItemStack result) {
        this.id = id;
        this.group = group;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
    }

    @Override
    public ResourceLocation m_6423_() {
        return id;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return RecipeSerializer.f_44076_;
    }

    @Override
    public String m_6076_() {
        return group;
    }

    @Override
    public ItemStack m_8043_() {
        return result;
    }

    @Override
    public NonNullList<Ingredient> m_7527_() {
        return recipeItems;
    }

    @Override
    public boolean m_8004_(int w, int h) {
        return w >= width && h >= height;
    }

    // Tries every offset of the pattern in the grid, plain and mirrored.
    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++) {
            for (int y = 0; y <= grid.m_39346_() - height; y++) {
                if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer grid, int offX, int offY, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) {
            for (int y = 0; y < grid.m_39346_(); y++) {
                int px = x - offX;
                int py = y - offY;
                Ingredient want = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    want = recipeItems.get(mirrored ? width - px - 1 + py * width : px + py * width);
                }
                if (!want.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid) {
        return result.m_41777_();
    }

    public int m_44220_() {
        return width;
    }

    public int m_44221_() {
        return height;
    }

    @Override
    public int getRecipeWidth() {
        return width;
    }

    @Override
    public int getRecipeHeight() {
        return height;
    }

    public static Item m_151278_(JsonObject json) {
        String id = member(json, "item").getAsString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null || item == Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + id + "'");
        return item;
    }

    public static ItemStack m_151274_(JsonObject json) {
        Item item = m_151278_(json);
        // Only item and count are read in this stub, so an nbt object in a result is ignored,
        // while Forge reads it into the result stack's tag.
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        return new ItemStack(item, count);
    }

    private static JsonElement member(JsonObject json, String name) {
        if (!json.has(name)) throw new JsonSyntaxException("Missing " + name);
        return json.get(name);
    }

    // Reads {"pattern": [...], "key": {...}, "result": {...}}; blank outer rows and columns are cut away.
    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            Map<Character, Ingredient> key = new HashMap<>();
            for (Map.Entry<String, JsonElement> e : member(json, "key").getAsJsonObject().entrySet()) {
                if (e.getKey().length() != 1) throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "' is an invalid symbol (must be 1 character only).");
                if (" ".equals(e.getKey())) throw new JsonSyntaxException("Invalid key entry: ' ' is a reserved symbol.");
                key.put(e.getKey().charAt(0), Ingredient.m_43917_(e.getValue()));
            }
            String[] pattern = shrink(member(json, "pattern").getAsJsonArray());
            int w = pattern[0].length();
            int h = pattern.length;
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            Set<Character> unused = new HashSet<>(key.keySet());
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    char c = pattern[y].charAt(x);
                    if (c == ' ') continue;
                    Ingredient ing = key.get(c);
                    if (ing == null) throw new JsonSyntaxException("Pattern references symbol '" + c + "' but it's not defined in the key");
                    unused.remove(c);
                    items.set(x + y * w, ing);
                }
            }
            if (!unused.isEmpty()) throw new JsonSyntaxException("Key defines symbols that aren't used in pattern: " + unused);
            return new ShapedRecipe(id, group, w, h, items, m_151274_(member(json, "result").getAsJsonObject()));
        }

        private static String[] shrink(JsonArray rows) {
            if (rows.isEmpty() || rows.size() > 3) throw new JsonSyntaxException("Invalid pattern: needs 1 to 3 rows");
            String[] pattern = new String[rows.size()];
            for (int i = 0; i < pattern.length; i++) {
                pattern[i] = rows.get(i).getAsString();
                if (pattern[i].isEmpty() || pattern[i].length() > 3) throw new JsonSyntaxException("Invalid pattern: needs 1 to 3 columns");
                if (pattern[i].length() != pattern[0].length()) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
            }
            int top = pattern.length, bottom = -1, left = pattern[0].length(), right = -1;
            for (int y = 0; y < pattern.length; y++) {
                for (int x = 0; x < pattern[y].length(); x++) {
                    if (pattern[y].charAt(x) == ' ') continue;
                    top = Math.min(top, y);
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
            if (bottom < 0) throw new JsonSyntaxException("Invalid pattern: empty pattern not allowed");
            String[] out = new String[bottom - top + 1];
            for (int y = top; y <= bottom; y++) out[y - top] = pattern[y].substring(left, right + 1);
            return out;
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int w = buf.m_130242_();
            int h = buf.m_130242_();
            String group = buf.m_130277_();
            NonNullList<Ingredient> items = NonNullList.m_122780_(w * h, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, group, w, h, items, buf.m_130267_());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ShapedRecipe recipe) {
            buf.m_130130_(recipe.width);
            buf.m_130130_(recipe.height);
            buf.m_130070_(recipe.group);
            for (Ingredient ing : recipe.recipeItems) ing.m_43923_(buf);
            buf.m_130055_(recipe.result);
        }
    }
}
