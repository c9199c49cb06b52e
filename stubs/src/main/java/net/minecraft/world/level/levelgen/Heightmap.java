// Part of the game stand-in (stubs/): the kinds of surface height a world can be asked for.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Only the type enum exists in this stub, and the class cannot be instantiated, whereas the game's
 * Heightmap objects store a height for every column.
 */
public class Heightmap {
    private static final Predicate<BlockState> NOT_AIR = s -> !s.m_60795_();
    private static final Predicate<BlockState> MATERIAL_MOTION_BLOCKING = s -> s.m_60767_().m_76334_();
    private static final Predicate<BlockState> MOTION_OR_FLUID = s -> s.m_60767_().m_76334_() || !s.m_60819_().m_76178_();

    private Heightmap() {
    }

    public enum Types {
        WORLD_SURFACE_WG(NOT_AIR),
        WORLD_SURFACE(NOT_AIR),
        OCEAN_FLOOR_WG(MATERIAL_MOTION_BLOCKING),
        OCEAN_FLOOR(MATERIAL_MOTION_BLOCKING),
        MOTION_BLOCKING(MOTION_OR_FLUID),
        MOTION_BLOCKING_NO_LEAVES(MOTION_OR_FLUID.and(s -> !(s.m_60734_() instanceof LeavesBlock)));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public Predicate<BlockState> m_64299_() {
            return counts;
        }
    }
}
