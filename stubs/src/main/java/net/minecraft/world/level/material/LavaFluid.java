// Part of the game stand-in (stubs/): lava, as a source and as flowing lava.
package net.minecraft.world.level.material;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public abstract class LavaFluid extends FlowingFluid {
    @Override
    public Fluid m_5615_() {
        return Fluids.f_76195_;
    }

    @Override
    public Fluid m_5613_() {
        return Fluids.f_76194_;
    }

    /**
     * Only the lava tag matches; the game reads tags from its registry.
     */
    @Override
    public boolean m_205067_(TagKey<Fluid> tag) {
        return tag == FluidTags.f_13132_;
    }

    public static class Source extends LavaFluid {
        @Override
        public boolean m_7444_(FluidState state) {
            return true;
        }
    }

    public static class Flowing extends LavaFluid {
        @Override
        public boolean m_7444_(FluidState state) {
            return false;
        }
    }
}
