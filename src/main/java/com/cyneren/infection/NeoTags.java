package com.cyneren.infection;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

/** Custom tags shipped with the mod (infection_immune, dark_blocks, neo_faction). */
public final class NeoTags {
    /** Blocks immune to infection spread. */
    public static final TagKey<Block> INFECTION_IMMUNE = block("infection_immune");
    /** Blocks that count as maximally dark for the color spread-factor. */
    public static final TagKey<Block> DARK_BLOCKS = block("dark_blocks");
    /** Entities that belong to the Neo faction. */
    public static final TagKey<EntityType<?>> NEO_FACTION = TagKey.m_203882_(
            Registry.f_122903_, new ResourceLocation("cyneren", "neo_faction"));

    /**
     * Every block tag lives under the cyneren namespace, so the name passed in is only the
     * path part of the id.
     */
    private static TagKey<Block> block(String name) {
        return TagKey.m_203882_(Registry.f_122901_, new ResourceLocation("cyneren", name));
    }

    /**
     * No instances; the class only holds constant tag keys.
     */
    private NeoTags() {
    }
}
