// Part of the game stand-in (stubs/): access to the registries by their keys.
package net.minecraft.core;

import java.util.NoSuchElementException;
import java.util.Optional;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceKey;

public interface RegistryAccess {
    // Every MappedRegistry made so far, looked up by key; a key asked for first gets an empty one.
    Supplier<Frozen> f_123049_ = () -> new Frozen() {
    };

    @SuppressWarnings("unchecked")
    default <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
        MappedRegistry<?> found = MappedRegistry.ALL.get(key);
        // Unknown keys get a new empty registry; the game returns empty.
        if (found == null) {
            new MappedRegistry<>((ResourceKey<Registry<E>>) key);
            found = MappedRegistry.ALL.get(key);
        }
        return Optional.of((Registry<E>) found);
    }

    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new NoSuchElementException("Missing registry: " + key));
    }

    interface Frozen extends RegistryAccess {
    }
}
