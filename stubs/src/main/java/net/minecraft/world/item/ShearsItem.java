// Part of the game stand-in (stubs/): shears, quick on wool, leaves and webs.
package net.minecraft.world.item;

/**
 * Digs at default speed here, unlike Minecraft shears.
 */
public class ShearsItem extends Item {
    public ShearsItem(Properties properties) {
        super(properties);
    }
}
