// Part of the game stand-in (stubs/): flint and steel, which lights fires and fuses.
package net.minecraft.world.item;

/**
 * Used on blocks, it lights nothing here, unlike the game.
 */
public class FlintAndSteelItem extends Item {
    public FlintAndSteelItem(Properties properties) {
        super(properties);
    }
}
