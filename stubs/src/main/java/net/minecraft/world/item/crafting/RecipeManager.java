// Part of the game stand-in (stubs/): every loaded recipe, by type and by id.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

public class RecipeManager {
    private Map<ResourceLocation, Recipe<?>> byName = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        List<T> out = new ArrayList<>();
        for (Recipe<?> r : byName.values()) {
            if (r.m_6671_() == type) out.add((T) r);
        }
        return out;
    }

    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        for (T r : m_44013_(type)) {
            if (r.m_5818_(container, level)) return Optional.of(r);
        }
        return Optional.empty();
    }

    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public Collection<Recipe<?>> m_44051_() {
        return List.copyOf(byName.values());
    }

    public void m_44024_(Iterable<Recipe<?>> recipes) {
        Map<ResourceLocation, Recipe<?>> map = new LinkedHashMap<>();
        for (Recipe<?> r : recipes) {
            if (map.put(r.m_6423_(), r) != null) throw new IllegalStateException("Duplicate recipe ignored with ID " + r.m_6423_());
        }
        this.byName = map;
    }
}
