// Part of the game stand-in (stubs/): a loot table's pools of weighted item entries, rolled for drops.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of());
    private final List<Pool> pools;

    private record Entry(Item item, int weight, JsonArray when, JsonElement count) {
    }

    private record Pool(int rolls, List<Entry> entries, JsonArray when) {
    }

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    // Reads pools of weighted "minecraft:item" entries with their conditions (block_state_property, random_chance,
    // inverted) and a set_count function; other entries add nothing.
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                JsonElement count = null;
                if (entry.has("functions")) for (JsonElement f : entry.getAsJsonArray("functions"))
                    if ("minecraft:set_count".equals(f.getAsJsonObject().get("function").getAsString())) count = f.getAsJsonObject().get("count");
                entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1, conditions(entry), count));
            }
            // Rolls must be a plain integer here; the game also accepts number providers such as
            // {"min", "max"}, which make getAsInt throw in this stub.
            pools.add(new Pool(pool.has("rolls") ? pool.get("rolls").getAsInt() : 1, entries, conditions(pool)));
        }
        return new LootTable(pools);
    }

    private static JsonArray conditions(JsonObject json) {
        return json.has("conditions") ? json.getAsJsonArray("conditions") : new JsonArray();
    }

    public ObjectArrayList<ItemStack> m_230922_(LootContext context) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (Pool pool : pools) {
            if (!all(pool.when(), context)) continue;
            List<Entry> open = pool.entries().stream().filter(e -> all(e.when(), context)).toList();
            int total = open.stream().mapToInt(Entry::weight).sum();
            for (int i = 0; i < pool.rolls() && total > 0; i++) {
                int pick = context.m_230907_().m_188503_(total);
                for (Entry e : open) {
                    if ((pick -= e.weight()) < 0) {
                        int n = count(e.count(), context);
                        // The rolled count goes into one stack as it is, while the game splits any
                        // count above the item's maximum stack size into several stacks.
                        if (n > 0) out.add(new ItemStack(e.item(), n));
                        break;
                    }
                }
            }
        }
        return out;
    }

    // A count is a number or {"min", "max"} (uniform).
    private static int count(JsonElement count, LootContext context) {
        if (count == null) return 1;
        if (count.isJsonPrimitive()) return count.getAsInt();
        int min = count.getAsJsonObject().get("min").getAsInt();
        return min + context.m_230907_().m_188503_(count.getAsJsonObject().get("max").getAsInt() - min + 1);
    }

    private static boolean all(JsonArray conditions, LootContext context) {
        for (JsonElement c : conditions) if (!test(c.getAsJsonObject(), context)) return false;
        return true;
    }

    private static boolean test(JsonObject c, LootContext context) {
        switch (c.get("condition").getAsString()) {
            case "minecraft:random_chance":
                return context.m_230907_().m_188501_() < c.get("chance").getAsFloat();
            case "minecraft:inverted":
                return !test(c.getAsJsonObject("term"), context);
            case "minecraft:block_state_property":
                BlockState state = context.m_78953_(LootContextParams.f_81461_);
                if (state == null || !ForgeRegistries.BLOCKS.getKey(state.m_60734_()).toString().equals(c.get("block").getAsString())) return false;
                if (c.has("properties")) for (Map.Entry<String, JsonElement> p : c.getAsJsonObject("properties").entrySet()) {
                    Property<?> property = state.m_60734_().m_49965_().m_61081_(p.getKey());
                    if (property == null || !name(state, property).equals(p.getValue().getAsString())) return false;
                }
                return true;
            default:
                // Any other condition passes here, while the game rejects a condition type it does
                // not know when it reads the table.
                return true;
        }
    }

    private static <T extends Comparable<T>> String name(BlockState state, Property<T> property) {
        return property.m_6940_(state.m_61143_(property));
    }
}
