// Part of the game stand-in (stubs/): the fluid of every block that holds none.
package net.minecraft.world.level.material;

public class EmptyFluid extends Fluid {
    @Override
    public boolean m_7444_(FluidState state) {
        return false;
    }
}
