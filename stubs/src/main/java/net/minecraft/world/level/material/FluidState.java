// Part of the game stand-in (stubs/): the fluid in a block and how much of it there is.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid fluid;
    private final int amount;

    public FluidState(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public Fluid m_76152_() {
        return fluid;
    }

    public int m_76186_() {
        return fluid == Fluids.f_76191_ ? 0 : amount;
    }

    public boolean m_76178_() {
        return fluid == Fluids.f_76191_;
    }

    public boolean m_76170_() {
        return fluid.m_7444_(this);
    }

    public boolean m_205070_(TagKey<Fluid> tag) {
        return fluid.m_205067_(tag);
    }

    public boolean m_192917_(Fluid other) {
        return fluid == other;
    }
}
