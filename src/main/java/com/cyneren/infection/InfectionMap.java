package com.cyneren.infection;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoBlocks;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.common.Tags;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Maps clean blocks to their neon counterparts and back. Conversions in both directions carry over
 * every block state property the two blocks share.
 *
 * <h2>Reversal</h2>
 * {@link #purifiedFormOf} maps each {@link NeoBlocks} substitute (alive or dead) back to a fixed
 * vanilla block; anything without a specific mapping reverts to stone.
 */
public final class InfectionMap {
    private InfectionMap() {}

    /**
     * The infected form of a block, or null when the infection may not take it. Air, fluids,
     * blocks tagged {@link NeoTags#INFECTION_IMMUNE}, blacklisted blocks and indestructible blocks
     * ({@code destroySpeed} below zero) are skipped. A dead neon block converts back to its live
     * form when {@code NeoConfig.DEAD_BLOCKS_REINFECTABLE} is set; other neon blocks are left alone.
     * Block entities convert only when {@code NeoConfig.INFECT_BLOCK_ENTITIES} allows it.
     */
    @Nullable
    public static BlockState infectedFormOf(ServerLevel level, BlockPos pos, BlockState state) {
        // Dead neon blocks are handled first, so the immunity, blacklist and block entity checks
        // below never apply to them.
        Block block = state.m_60734_();
        if (block instanceof NeoBlock neo) {
            if (neo.isDead() && NeoConfig.DEAD_BLOCKS_REINFECTABLE.get()) {
                Block live = NeoBlocks.liveOf(block);
                return live == null ? null : copyProperties(state, live.m_49966_());
            }
            // Live neon blocks, and dead ones when reinfection is off, are never converted again;
            // this keeps the infection from rewriting its own blocks.
            return null;
        }
        if (state.m_60795_() || block instanceof LiquidBlock) return null;
        if (state.m_204336_(NeoTags.INFECTION_IMMUNE)) return null;
        if (InfectionMap.isBlacklisted(state)) return null;
        // A negative destroy speed marks a block that cannot be broken, so the infection leaves it
        // as it is.
        if (state.m_60800_(level, pos) < 0) return null; // bedrock, barriers and other indestructibles
        // A block entity is skipped unless the config allows it, because replacing the block would
        // discard the entity's data.
        if (state.m_155947_() && !NeoConfig.INFECT_BLOCK_ENTITIES.get()) return null;
        Block target = targetFor(level, pos, state);
        return target == null ? null : copyProperties(state, target.m_49966_());
    }

    @Nullable
    private static Block targetFor(ServerLevel level, BlockPos pos, BlockState state) {
        // Order matters: the first match wins. For example, a deepslate ore is also tagged as
        // stone, so the ore check has to come before the stone group.
        Block b = state.m_60734_();

        // Ores collapse into one of two corrupted ore blocks, split only by deepslate or not.
        if (state.m_204336_(Tags.Blocks.ORES)) {
            return state.m_204336_(Tags.Blocks.ORES_IN_GROUND_DEEPSLATE)
                    ? NeoBlocks.CORRUPTED_DEEP_ORE.live().get()
                    : NeoBlocks.CORRUPTED_ORE.live().get();
        }

        // Grass-like surface blocks become neon turf.
        if (b == Blocks.f_50440_ || b == Blocks.f_50599_
                || b == Blocks.f_50195_ || b == Blocks.f_152544_) {
            return NeoBlocks.NEON_TURF.live().get();
        }
        if (state.m_204336_(BlockTags.f_144274_) || b == Blocks.f_50093_
                || b == Blocks.f_152481_ || b == Blocks.f_50129_) {
            return NeoBlocks.STATIC_SOIL.live().get();
        }
        if (b == Blocks.f_152550_ || b == Blocks.f_152551_ || b == Blocks.f_152555_
                || b == Blocks.f_152589_ || b == Blocks.f_152559_
                || b == Blocks.f_152593_ || b == Blocks.f_152594_ || b == Blocks.f_152595_ || b == Blocks.f_152496_
                || b == Blocks.f_50730_ || b == Blocks.f_50137_ || b == Blocks.f_152597_
                || b == Blocks.f_50080_) {
            return NeoBlocks.DEEP_CIRCUIT.live().get();
        }
        if (state.m_204336_(BlockTags.f_13061_) || state.m_204336_(Tags.Blocks.STONE)
                || state.m_204336_(Tags.Blocks.COBBLESTONE) || state.m_204336_(BlockTags.f_13091_)
                || state.m_204336_(Tags.Blocks.SANDSTONE) || state.m_204336_(BlockTags.f_198156_)
                || b == Blocks.f_50470_
                || b == Blocks.f_152497_ || b == Blocks.f_152537_) {
            return NeoBlocks.CIRCUIT_STONE.live().get();
        }
        if (state.m_204336_(BlockTags.f_13029_)) return NeoBlocks.SILICON_GRIT.live().get();
        if (b == Blocks.f_49994_) return NeoBlocks.PIXEL_GRAVEL.live().get();

        if (state.m_204336_(BlockTags.f_13106_)) return NeoBlocks.FIBER_TRUNK.live().get();
        if (state.m_204336_(BlockTags.f_13035_)) return NeoBlocks.HOLO_LEAVES.live().get();

        if (state.m_204336_(BlockTags.f_13090_)) return NeoBlocks.CHROME_PLATING.live().get();
        // Only glass that is a full solid block becomes scanline glass. Panes and other partial
        // glass drop through to the later checks and are left alone unless they match the
        // fallback.
        if (state.m_204336_(Tags.Blocks.GLASS) && state.m_60838_(level, pos)) {
            return NeoBlocks.SCANLINE_GLASS.live().get();
        }

        if (b == Blocks.f_50126_ || b == Blocks.f_50354_ || b == Blocks.f_50568_) {
            return NeoBlocks.SCANLINE_GLASS.live().get();
        }
        if (state.m_204336_(BlockTags.f_13037_)) return NeoBlocks.NEON_BLOOM.live().get();

        if (b == Blocks.f_50034_ || b == Blocks.f_50035_) return NeoBlocks.WIRE_GRASS.live().get();

        // Fallback: any remaining full, non-waterlogged block becomes the generic glitch block.
        if (state.m_60838_(level, pos) && state.m_60819_().m_76178_()) {
            return NeoBlocks.GLITCH_BLOCK.live().get();
        }
        return null;
    }

    private static boolean isBlacklisted(BlockState state) {
        // A block with no registry key can still be caught by the tag blacklist below.
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        if (id != null && NeoConfig.blacklistedBlockIds().contains(id)) return true;
        for (TagKey<Block> tag : NeoConfig.blacklistedBlockTags()) {
            if (state.m_204336_(tag)) return true;
        }
        return false;
    }

    /**
     * The state a neon block returns to when cleansed. Dead blocks are first folded to their live
     * form via {@link NeoBlocks#liveOf}, then mapped to a fixed vanilla block; anything without a
     * specific mapping reverts to stone, keeping the properties both states share.
     */
    public static BlockState purifiedFormOf(BlockState neo) {
        Block block = neo.m_60734_();
        Block live = NeoBlocks.liveOf(block);
        // If a block has no dead-to-live mapping, it is looked up as it stands.
        if (live != null) block = live;

        Block result;
        if (block == NeoBlocks.NEON_TURF.live().get()) result = Blocks.f_50440_;
        else if (block == NeoBlocks.STATIC_SOIL.live().get()) result = Blocks.f_50493_;
        else if (block == NeoBlocks.DEEP_CIRCUIT.live().get()
                || block == NeoBlocks.CORRUPTED_DEEP_ORE.live().get()) result = Blocks.f_152550_;
        else if (block == NeoBlocks.SILICON_GRIT.live().get()) result = Blocks.f_49992_;
        else if (block == NeoBlocks.PIXEL_GRAVEL.live().get()) result = Blocks.f_49994_;
        else if (block == NeoBlocks.FIBER_TRUNK.live().get()) result = Blocks.f_49999_;
        else if (block == NeoBlocks.HOLO_LEAVES.live().get()) return Blocks.f_50050_.m_49966_()
                .m_61124_(LeavesBlock.f_54419_, true);
        else if (block == NeoBlocks.CHROME_PLATING.live().get()) result = Blocks.f_50705_;
        else if (block == NeoBlocks.SCANLINE_GLASS.live().get()) result = Blocks.f_50058_;
        else if (block == NeoBlocks.NEON_BLOOM.live().get()) result = Blocks.f_50112_;
        else if (block == NeoBlocks.WIRE_GRASS.live().get()) result = Blocks.f_50034_;
        else result = Blocks.f_50069_; // circuit stone, corrupted ore, the glitch block and anything unknown

        return copyProperties(neo, result.m_49966_());
    }

    /** Copies every property that both states define, dropping whatever the target lacks. */
    public static BlockState copyProperties(BlockState from, BlockState to) {
        // Properties that the target lacks, or whose value it rejects, are skipped, so the target
        // keeps its default for them.
        for (Property<?> prop : from.m_61147_()) {
            to = copyProperty(from, to, prop);
        }
        return to;
    }

    /**
     * Copies the value of the property with the same <em>name and value type</em> rather than the
     * exact property instance, since different blocks may declare their own property objects.
     * The value is only copied when the target property allows it.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T extends Comparable<T>> BlockState copyProperty(BlockState from, BlockState to, Property<T> prop) {
        for (Property<?> candidate : to.m_61147_()) {
            // A property matches only if both its name and its value class are equal; the cast on
            // the next line relies on that.
            if (candidate.m_61708_().equals(prop.m_61708_()) && candidate.m_61709_() == prop.m_61709_()) {
                Property<T> target = (Property<T>) candidate;
                T value = from.m_61143_(prop);
                // The value is checked against the target's allowed values, because m_61124_ would
                // throw on a value the target property does not define.
                if (target.m_6908_().contains(value)) return to.m_61124_(target, value);
            }
        }
        return to;
    }
}
