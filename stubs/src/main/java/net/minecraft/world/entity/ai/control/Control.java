// Part of the game stand-in (stubs/): marker of a mob's movement, look or jump control.
package net.minecraft.world.entity.ai.control;

public interface Control {
}
