// Part of the game stand-in (stubs/): a kind of fluid.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public abstract class Fluid {
    private final FluidState defaultState;

    protected Fluid() {
        this.defaultState = new FluidState(this, m_7444_(null) ? 8 : 7);
    }

    public final FluidState m_76145_() {
        return defaultState;
    }

    public abstract boolean m_7444_(FluidState state);

    /**
     * Always false in this stub; the game checks the fluid's registry tags.
     */
    public boolean m_205067_(TagKey<Fluid> tag) {
        return false;
    }

    public boolean m_6212_(Fluid other) {
        return other == this;
    }
}
