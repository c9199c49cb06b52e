// Part of the game stand-in (stubs/): the two kinds of light.
package net.minecraft.world.level;

public enum LightLayer {
    SKY,
    BLOCK
}
