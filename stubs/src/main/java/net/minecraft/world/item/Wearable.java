// Part of the game stand-in (stubs/): marks items that are worn.
package net.minecraft.world.item;

public interface Wearable {
}
