// Part of the game stand-in (stubs/): water, as a source and as flowing water.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public abstract class WaterFluid extends FlowingFluid {
    @Override
    public Fluid m_5615_() {
        return Fluids.f_76193_;
    }

    @Override
    public Fluid m_5613_() {
        return Fluids.f_76192_;
    }

    @Override
    public boolean m_205067_(TagKey<Fluid> tag) {
        // Only the water tag matches; the game reads tags from its registry.
        return tag == FluidTags.f_13131_;
    }

    public static class Source extends WaterFluid {
        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends WaterFluid {
        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }
    }
}
