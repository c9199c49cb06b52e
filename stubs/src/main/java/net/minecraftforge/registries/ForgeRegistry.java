// Part of the game stand-in (stubs/): the id <-> object map behind each IForgeRegistry.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceLocation name;
    @Nullable
    private final ResourceLocation defaultKey;
    @Nullable
    private final String vanillaHolder;
    private final Map<ResourceLocation, V> byKey = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private volatile boolean vanillaLoaded;

    // vanillaHolder names the class whose constants register the vanilla entries; it is
    // initialised before the first look-up so those entries are present.
    ForgeRegistry(ResourceLocation name, @Nullable ResourceLocation defaultKey, @Nullable String vanillaHolder) {
        this.name = name;
        this.defaultKey = defaultKey;
        this.vanillaHolder = vanillaHolder;
    }

    private void loadVanilla() {
        if (vanillaLoaded || vanillaHolder == null) {
            return;
        }
        vanillaLoaded = true;
        try {
            Class.forName(vanillaHolder, true, ForgeRegistry.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // No vanilla constants of this kind in the stand-in.
        }
    }

    @Override
    public ResourceLocation getRegistryName() {
        return name;
    }

    @Override
    public void register(String key, V value) {
        // A key with no namespace falls to minecraft here, whereas Forge prefixes it with the
        // active mod's namespace.
        register(new ResourceLocation(key), value);
    }

    @Override
    public synchronized void register(ResourceLocation key, V value) {
        // Registration is accepted at any time here, whereas Forge refuses it once the registry is
        // frozen.
        V old = byKey.get(key);
        if (old != null && old != value) {
            throw new IllegalStateException("Duplicate registration of " + key + " in " + name);
        }
        ResourceLocation oldKey = byValue.get(value);
        if (oldKey != null && !oldKey.equals(key)) {
            throw new IllegalStateException("Object already registered as " + oldKey + ", not " + key + ", in " + name);
        }
        byKey.put(key, value);
        byValue.put(value, key);
    }

    @Override
    public synchronized boolean containsKey(ResourceLocation key) {
        loadVanilla();
        return byKey.containsKey(key);
    }

    @Override
    public synchronized boolean containsValue(V value) {
        loadVanilla();
        return byValue.containsKey(value);
    }

    @Override
    @Nullable
    public synchronized V getValue(ResourceLocation key) {
        loadVanilla();
        V v = byKey.get(key);
        return v != null || defaultKey == null ? v : byKey.get(defaultKey);
    }

    @Override
    @Nullable
    public synchronized ResourceLocation getKey(V value) {
        loadVanilla();
        ResourceLocation k = byValue.get(value);
        return k != null ? k : defaultKey;
    }

    @Override
    public synchronized Set<ResourceLocation> getKeys() {
        loadVanilla();
        return Collections.unmodifiableSet(Set.copyOf(byKey.keySet()));
    }

    @Override
    public synchronized Collection<V> getValues() {
        loadVanilla();
        return java.util.List.copyOf(byKey.values());
    }

    @Override
    public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + name + "]";
    }
}
