// Part of the game stand-in (stubs/): an entity's synced values, stored by accessor id.
package net.minecraft.network.syncher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> LAST_ID = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new TreeMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) {
        this.entity = entity;
    }

    // Ids continue from the nearest superclass that defined any, so subclasses never clash.
    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        synchronized (LAST_ID) {
            int id;
            if (LAST_ID.containsKey(owner)) {
                id = LAST_ID.get(owner) + 1;
            } else {
                id = 0;
                for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass()) {
                    if (LAST_ID.containsKey(c)) {
                        id = LAST_ID.get(c) + 1;
                        break;
                    }
                }
            }
            if (id > 254) {
                throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
            }
            LAST_ID.put(owner, id);
            return serializer.m_135021_(id);
        }
    }

    public <T> void m_135372_(EntityDataAccessor<T> accessor, T value) {
        int id = accessor.m_135015_();
        // Only the duplicate id is checked here; the game also rejects an accessor whose
        // serializer is not registered.
        if (items.containsKey(id)) {
            throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        }
        items.put(id, new DataItem<>(accessor, value));
    }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> accessor) {
        DataItem<T> item = (DataItem<T>) items.get(accessor.m_135015_());
        // A missing id throws IllegalArgumentException here, unlike the game, where the lookup
        // gives null and the later get or set then fails with a NullPointerException.
        if (item == null) {
            throw new IllegalArgumentException("No data item for " + accessor + " on " + entity);
        }
        return item;
    }

    public <T> T m_135370_(EntityDataAccessor<T> accessor) {
        return item(accessor).m_135403_();
    }

    public <T> void m_135381_(EntityDataAccessor<T> accessor, T value) {
        DataItem<T> item = item(accessor);
        if (!java.util.Objects.equals(value, item.m_135403_())) {
            item.m_135397_(value);
            item.m_135401_(true);
            dirty = true;
            entity.m_7350_(accessor);
        }
    }

    public boolean m_135352_() {
        return dirty;
    }

    public boolean m_135388_() {
        return items.isEmpty();
    }

    @Nullable
    public List<DataItem<?>> m_135384_() {
        // Returns the live items here, unlike the game, which returns a copy of each.
        return items.isEmpty() ? null : new ArrayList<>(items.values());
    }

    @Nullable
    public List<DataItem<?>> m_135378_() {
        if (!dirty) {
            return null;
        }
        List<DataItem<?>> out = new ArrayList<>();
        for (DataItem<?> item : items.values()) {
            if (item.m_135406_()) {
                item.m_135401_(false);
                out.add(item.m_135402_());
            }
        }
        dirty = false;
        return out;
    }

    public static class DataItem<T> {
        private final EntityDataAccessor<T> accessor;
        private T value;
        private boolean dirty;

        public DataItem(EntityDataAccessor<T> accessor, T value) {
            this.accessor = accessor;
            this.value = value;
            this.dirty = true;
        }

        public EntityDataAccessor<T> m_135396_() {
            return accessor;
        }

        public T m_135403_() {
            return value;
        }

        public void m_135397_(T value) {
            this.value = value;
        }

        public boolean m_135406_() {
            return dirty;
        }

        public void m_135401_(boolean dirty) {
            this.dirty = dirty;
        }

        public DataItem<T> m_135402_() {
            return new DataItem<>(accessor, accessor.m_135016_().m_7020_(value));
        }
    }
}
