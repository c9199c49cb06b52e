// Part of the game stand-in (stubs/): the server's loot tables by id, read from data/<ns>/loot_tables.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

public class LootTables {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootTable m_79217_(ResourceLocation id) {
        return tables.getOrDefault(id, LootTable.f_79105_);
    }

    public void put(ResourceLocation id, LootTable table) {
        tables.put(id, table);
    }
}
