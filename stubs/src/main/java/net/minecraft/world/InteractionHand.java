// Part of the game stand-in (stubs/): which hand holds or uses an item.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
