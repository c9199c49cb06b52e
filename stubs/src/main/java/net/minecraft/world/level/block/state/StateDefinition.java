// Part of the game stand-in (stubs/): every state of one block, built from the properties it declares.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import javax.annotation.Nullable;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S extends StateHolder<O, S>> {
    private final O owner;
    private final Map<String, Property<?>> propertiesByName;
    private final List<S> states;

    protected StateDefinition(O owner, Factory<O, S> factory, Map<String, Property<?>> properties) {
        this.owner = owner;
        this.propertiesByName = Collections.unmodifiableMap(new TreeMap<>(properties));
        // Every combination of values, properties in name order, values in each property's order.
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : propertiesByName.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();
        List<S> list = new ArrayList<>();
        for (Map<Property<?>, Comparable<?>> c : combos) {
            S state = factory.create(owner, c);
            byValues.put(new HashMap<>(c), state);
            list.add(state);
        }
        Map<Map<Property<?>, Comparable<?>>, S> shared = Collections.unmodifiableMap(byValues);
        for (S s : list) s.bindSiblings(shared);
        this.states = List.copyOf(list);
    }

    public List<S> m_61056_() {
        return states;
    }

    public S m_61090_() {
        return states.get(0);
    }

    public O m_61091_() {
        return owner;
    }

    public Collection<Property<?>> m_61092_() {
        return propertiesByName.values();
    }

    @Nullable
    public Property<?> m_61081_(String name) {
        return propertiesByName.get(name);
    }

    @Override
    public String toString() {
        return "StateDefinition{owner=" + owner + ", properties=" + propertiesByName.keySet() + "}";
    }

    public interface Factory<O, S> {
        S create(O owner, Map<Property<?>, Comparable<?>> values);
    }

    public static class Builder<O, S extends StateHolder<O, S>> {
        private final O owner;
        private final Map<String, Property<?>> properties = new LinkedHashMap<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /**
         * This stub checks only the value count and duplicate names; the game's builder also
         * rejects property and value names that are not made of lowercase letters, digits and
         * underscores.
         */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                if (p.m_6908_().size() <= 1) throw new IllegalArgumentException(p + " needs at least two values");
                if (properties.containsKey(p.m_61708_())) throw new IllegalArgumentException("Duplicate property " + p.m_61708_() + " in " + owner);
                properties.put(p.m_61708_(), p);
            }
            return this;
        }

        /**
         * The defaultState argument is ignored in this stub, while the game passes that function
         * on to build the states' codec.
         */
        public StateDefinition<O, S> m_61101_(Function<O, S> defaultState, Factory<O, S> factory) {
            return new StateDefinition<>(owner, factory, properties);
        }
    }
}
