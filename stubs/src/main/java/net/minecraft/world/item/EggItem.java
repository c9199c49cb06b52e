// Part of the game stand-in (stubs/): an egg, thrown when used.
package net.minecraft.world.item;

/**
 * No use hook here; the game throws an egg when used.
 */
public class EggItem extends Item {
    public EggItem(Properties properties) {
        super(properties);
    }
}
