// Part of the game stand-in (stubs/): fog settings; the mode tells sky fog from terrain fog.
package net.minecraft.client.renderer;

public class FogRenderer {
    public enum FogMode {
        FOG_SKY,
        FOG_TERRAIN
    }
}
