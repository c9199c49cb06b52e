// Part of the game stand-in (stubs/): a registry of game objects by id, with the vanilla registry keys.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.material.Fluid;

public abstract class Registry<T> implements Iterable<T> {
    public static final ResourceKey<Registry<Level>> f_122819_ = key("dimension");
    public static final ResourceKey<Registry<Biome>> f_122885_ = key("worldgen/biome");
    public static final ResourceKey<Registry<Fluid>> f_122899_ = key("fluid");
    public static final ResourceKey<Registry<Block>> f_122901_ = key("block");
    public static final ResourceKey<Registry<EntityType<?>>> f_122903_ = key("entity_type");
    public static final ResourceKey<Registry<Item>> f_122904_ = key("item");
    public static final ResourceKey<Registry<PoiType>> f_122942_ = key("point_of_interest_type");
    public static final ResourceKey<Registry<StructureSet>> f_211073_ = key("worldgen/structure_set");
    public static final ResourceKey<Registry<Structure>> f_235725_ = key("worldgen/structure");

    private final ResourceKey<? extends Registry<T>> key;

    protected Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    private static <T> ResourceKey<Registry<T>> key(String name) {
        return ResourceKey.m_135788_(new ResourceLocation(name));
    }

    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Nullable
    public abstract T m_7745_(@Nullable ResourceLocation id);

    @Nullable
    public abstract ResourceLocation m_7981_(T value);

    public abstract Optional<ResourceKey<T>> m_7854_(T value);

    public abstract boolean m_7804_(ResourceLocation id);

    public abstract Set<ResourceLocation> m_6566_();

    @Nullable
    public T m_6246_(@Nullable ResourceKey<T> key) {
        return key == null ? null : m_7745_(key.m_135782_());
    }

    public Optional<T> m_6612_(@Nullable ResourceLocation id) {
        return Optional.ofNullable(m_7745_(id));
    }

    public static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).m_203505_(ResourceKey.m_135785_(registry.key, id), value);
        return value;
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
