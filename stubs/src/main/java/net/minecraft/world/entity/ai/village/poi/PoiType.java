// Part of the game stand-in (stubs/): a kind of point of interest (a workstation, bed, bell...).
package net.minecraft.world.entity.ai.village.poi;

/**
 * Carries a name instead of the game's set of matching block states.
 */
public record PoiType(String name, int f_27325_, int f_27326_) {
    public int m_27397_() { return f_27325_; }
    public int m_27398_() { return f_27326_; }
}
