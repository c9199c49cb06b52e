package com.cyneren.block;

import com.cyneren.infection.InfectionManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;

/**
 * Infected ore: besides its own drops it also drops the loot and experience
 * of the block it replaced, as recorded by the infection manager.
 */
public class CorruptedOreBlock extends NeoInfectedBlock {

    public CorruptedOreBlock(boolean dead, BlockBehaviour.Properties props) {
        super(dead, props);
    }

    @Override
    public List<ItemStack> m_7381_(BlockState state, LootContext.Builder builder) {
        List<ItemStack> drops = new ArrayList<>(super.m_7381_(state, builder));
        Vec3 origin = builder.m_78982_(LootContextParams.f_81460_);
        if (origin != null) {
            // The loot origin is the broken block's centre; BlockPos floors it back to that block.
            BlockState original = originalAt(builder.m_78962_(), new BlockPos(origin));
            // Adds the replaced block's drops under the same loot context, tool and enchantments
            // included.
            if (original != null) drops.addAll(original.m_60724_(builder));
        }
        return drops;
    }

    @Override
    public int getExpDrop(BlockState state, LevelReader level, RandomSource random, BlockPos pos, int fortune, int silkTouch) {
        // The infection record is server-side only, so other readers give no experience.
        if (level instanceof ServerLevel sl) {
            BlockState original = originalAt(sl, pos);
            if (original != null) return original.getExpDrop(level, random, pos, fortune, silkTouch);
        }
        return 0;
    }

    /**
     * The block recorded before infection, or null when there is none or it
     * is itself a Neo block.
     */
    private static @Nullable BlockState originalAt(ServerLevel level, BlockPos pos) {
        BlockState original = InfectionManager.get(level).getOriginal(pos);
        // Neo blocks are excluded so a recorded original never drops infected loot again.
        return original == null || original.m_60734_() instanceof NeoBlock ? null : original;
    }
}
