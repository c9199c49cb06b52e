// Part of the game stand-in (stubs/): how a slot of a menu was clicked.
package net.minecraft.world.inventory;

/**
 * Two of the game's seven click types.
 */
public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
