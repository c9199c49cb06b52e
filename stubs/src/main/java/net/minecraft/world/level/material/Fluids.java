// Part of the game stand-in (stubs/): the vanilla fluids.
package net.minecraft.world.level.material;

public final class Fluids {
    /**
     * Unlike the game, these fluids are never registered.
     */
    public static final Fluid f_76191_ = new EmptyFluid();
    public static final FlowingFluid f_76192_ = new WaterFluid.Flowing();
    public static final FlowingFluid f_76193_ = new WaterFluid.Source();
    public static final FlowingFluid f_76194_ = new LavaFluid.Flowing();
    public static final FlowingFluid f_76195_ = new LavaFluid.Source();

    private Fluids() {
    }
}
