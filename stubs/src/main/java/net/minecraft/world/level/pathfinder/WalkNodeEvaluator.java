// Part of the game stand-in (stubs/): classifies blocks as ground for walking mobs.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class WalkNodeEvaluator {
    public static BlockPathTypes m_77604_(BlockGetter level, BlockPos.MutableBlockPos pos) {
        BlockPathTypes here = m_77643_(level, pos);
        if (here != BlockPathTypes.OPEN) return here;
        BlockPathTypes below = m_77643_(level, pos.m_7495_());
        return switch (below) {
            // Above a walkable block the game gives OPEN, not WALKABLE as here.
            case OPEN, WATER, LAVA, WALKABLE -> below == BlockPathTypes.WATER || below == BlockPathTypes.LAVA
                    || below == BlockPathTypes.OPEN ? BlockPathTypes.OPEN : BlockPathTypes.WALKABLE;
            case DAMAGE_FIRE -> BlockPathTypes.DAMAGE_FIRE;
            case DAMAGE_OTHER -> BlockPathTypes.DAMAGE_OTHER;
            case POWDER_SNOW -> BlockPathTypes.DANGER_POWDER_SNOW;
            default -> BlockPathTypes.WALKABLE;
        };
    }

    /**
     * Fewer cases than the game, which also sorts out doors, fences, rails, leaves and more.
     */
    protected static BlockPathTypes m_77643_(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return BlockPathTypes.OPEN;
        if (state.m_60713_(Blocks.f_152499_)) return BlockPathTypes.POWDER_SNOW;
        if (state.m_60713_(Blocks.f_50683_)) return BlockPathTypes.DAMAGE_FIRE;
        if (level.m_6425_(pos).m_205070_(FluidTags.f_13132_)) return BlockPathTypes.LAVA;
        if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_)) return BlockPathTypes.WATER;
        return state.m_60767_().m_76334_() ? BlockPathTypes.BLOCKED : BlockPathTypes.OPEN;
    }
}
