// Part of the game stand-in (stubs/): the vanilla Item tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    public static final TagKey<Item> f_13168_ = create("planks");
    public static final TagKey<Item> f_13173_ = create("wooden_doors");
    public static final TagKey<Item> f_13178_ = create("wooden_trapdoors");
    public static final TagKey<Item> f_13180_ = create("saplings");
    public static final TagKey<Item> f_13182_ = create("logs");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.m_203882_(Registry.f_122904_, new ResourceLocation("minecraft", name));
    }
}
