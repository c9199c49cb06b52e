// Part of the game stand-in (stubs/): a handle to a registry entry that exists once registration ran.
package net.minecraftforge.registries;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /**
     * In this stub the value arrives only through bind, whereas Forge's RegistryObject looks it up
     * from its registry once registration has run.
     */
    void bind(T value) {
        this.value = value;
    }

    public ResourceLocation getId() {
        return id;
    }

    @Override
    public T get() {
        if (value == null) {
            throw new NullPointerException("Registry Object not present: " + id);
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public Optional<T> getOptional() {
        return Optional.ofNullable(value);
    }

    @Override
    public String toString() {
        return "RegistryObject[" + id + "]";
    }
}
