// Part of the game stand-in (stubs/): marks items that the curse of vanishing can go on.
package net.minecraft.world.item;

public interface Vanishable {
}
