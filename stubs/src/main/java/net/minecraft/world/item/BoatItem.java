// Part of the game stand-in (stubs/): a boat of one wood type, with or without a chest.
package net.minecraft.world.item;

/**
 * Using it places no boat here, unlike the game.
 */
public class BoatItem extends Item {
    private final boolean hasChest;

    public BoatItem(boolean hasChest, Properties properties) {
        super(properties);
        this.hasChest = hasChest;
    }
}
