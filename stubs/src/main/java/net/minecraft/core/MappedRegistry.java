// Part of the game stand-in (stubs/): a registry kept in maps; every one made is listed for RegistryAccess.
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> extends Registry<T> {
    static final Map<ResourceKey<?>, MappedRegistry<?>> ALL = new ConcurrentHashMap<>();

    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        super(key);
        ALL.putIfAbsent(key, this);
    }

    public synchronized Holder<T> m_203505_(ResourceKey<T> key, T value) {
        // The game throws once the registry is frozen, but this stub never freezes, so
        // registration is always accepted.
        Holder.Reference<T> holder = Holder.Reference.m_205766_(this, key);
        holder.m_205775_(value);
        byId.put(key.m_135782_(), holder);
        byValue.put(value, holder);
        return holder;
    }

    public synchronized Optional<Holder<T>> m_203636_(ResourceKey<T> key) {
        return Optional.ofNullable(byId.get(key.m_135782_()));
    }

    public synchronized Holder<T> m_214121_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.m_205709_(value);
    }

    @Nullable
    @Override
    public synchronized T m_7745_(@Nullable ResourceLocation id) {
        Holder.Reference<T> holder = id == null ? null : byId.get(id);
        return holder == null ? null : holder.m_203334_();
    }

    @Nullable
    @Override
    public synchronized ResourceLocation m_7981_(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder == null ? null : holder.m_205785_().m_135782_();
    }

    @Override
    public synchronized Optional<ResourceKey<T>> m_7854_(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::m_205785_);
    }

    @Override
    public synchronized boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public synchronized Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(new java.util.LinkedHashSet<>(byId.keySet()));
    }

    @Override
    public synchronized Iterator<T> iterator() {
        return byId.values().stream().map(Holder.Reference::m_203334_).toList().iterator();
    }
}
