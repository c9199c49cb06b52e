// Part of the game stand-in (stubs/): a loot table's pools of weighted item entries, rolled for drops.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class LootTable {
    public static final LootTable f_79105_ = new LootTable(List.of());
    private final List<Pool> pools;

    private record Entry(Item item, int weight) {
    }

    private record Pool(int rolls, List<Entry> entries) {
    }

    private LootTable(List<Pool> pools) {
        this.pools = pools;
    }

    // Reads pools of weighted "minecraft:item" entries (what the mod's block tables use); other entries add nothing.
    public static LootTable fromJson(JsonObject json) {
        List<Pool> pools = new ArrayList<>();
        if (json.has("pools")) for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : pool.getAsJsonArray("entries")) {
                JsonObject entry = e.getAsJsonObject();
                if (!"minecraft:item".equals(entry.get("type").getAsString())) continue;
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(entry.get("name").getAsString()));
                entries.add(new Entry(item, entry.has("weight") ? entry.get("weight").getAsInt() : 1));
            }
            pools.add(new Pool(pool.has("rolls") ? pool.get("rolls").getAsInt() : 1, entries));
        }
        return new LootTable(pools);
    }

    public ObjectArrayList<ItemStack> m_230922_(LootContext context) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (Pool pool : pools) {
            int total = pool.entries().stream().mapToInt(Entry::weight).sum();
            for (int i = 0; i < pool.rolls() && total > 0; i++) {
                int pick = context.m_230907_().m_188503_(total);
                for (Entry e : pool.entries()) {
                    if ((pick -= e.weight()) < 0) {
                        out.add(new ItemStack(e.item()));
                        break;
                    }
                }
            }
        }
        return out;
    }
}
