// Part of the game stand-in (stubs/): how a block is drawn (nothing is drawn in the stand-in).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE,
    ENTITYBLOCK_ANIMATED,
    MODEL
}
