// Part of the game stand-in (stubs/): a snowball, thrown when used.
package net.minecraft.world.item;

/**
 * Using it throws nothing here, unlike Minecraft.
 */
public class SnowballItem extends Item {
    public SnowballItem(Properties properties) {
        super(properties);
    }
}
