// Part of the game stand-in (stubs/): a fluid with a source form and a flowing form.
package net.minecraft.world.level.material;

public abstract class FlowingFluid extends Fluid {
    public abstract Fluid m_5615_();

    public abstract Fluid m_5613_();

    public FluidState m_76068_(boolean falling) {
        // The falling flag is ignored; the game sets it on the returned state.
        return m_5615_().m_76145_();
    }

    @Override
    public boolean m_6212_(Fluid other) {
        return other == m_5615_() || other == m_5613_();
    }
}
