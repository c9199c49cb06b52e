// Part of the game stand-in (stubs/): a reference to a registry entry, with its key and tags.
package net.minecraft.core;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public interface Holder<T> {
    T m_203334_();

    boolean m_203656_(TagKey<T> tag);

    Optional<ResourceKey<T>> m_203543_();

    Stream<TagKey<T>> m_203616_();

    default boolean m_203373_(ResourceLocation id) {
        return m_203543_().map(k -> k.m_135782_().equals(id)).orElse(false);
    }

    static <T> Holder<T> m_205709_(T value) {
        return new Direct<>(value);
    }

    record Direct<T>(T f_205722_) implements Holder<T> {
        @Override
        public T m_203334_() {
            return f_205722_;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return false;
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.empty();
        }

        @Override
        public Stream<TagKey<T>> m_203616_() {
            return Stream.empty();
        }
    }

    class Reference<T> implements Holder<T> {
        private final Registry<T> registry;
        private final ResourceKey<T> key;
        private T value;
        private Set<TagKey<T>> tags = Set.of();

        private Reference(Registry<T> registry, ResourceKey<T> key) {
            this.registry = registry;
            this.key = key;
        }

        public static <T> Reference<T> m_205766_(Registry<T> registry, ResourceKey<T> key) {
            return new Reference<>(registry, key);
        }

        public ResourceKey<T> m_205785_() {
            return key;
        }

        public void m_205775_(T value) {
            this.value = value;
        }

        public void m_205769_(Collection<TagKey<T>> tags) {
            this.tags = Set.copyOf(tags);
        }

        @Override
        public T m_203334_() {
            // The game throws IllegalStateException when a reference is read before it is bound.
            // Here a value that was never set comes back as null.
            return value;
        }

        @Override
        public boolean m_203656_(TagKey<T> tag) {
            return tags.contains(tag);
        }

        @Override
        public Optional<ResourceKey<T>> m_203543_() {
            return Optional.of(key);
        }

        @Override
        public Stream<TagKey<T>> m_203616_() {
            return tags.stream();
        }

        @Override
        public String toString() {
            return "Reference{" + key + "=" + value + "}";
        }
    }
}
