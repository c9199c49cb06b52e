// Part of the game stand-in (stubs/): an item whose contents are kept outside the stack, like maps.
package net.minecraft.world.item;

public class ComplexItem extends Item {
    public ComplexItem(Properties properties) {
        super(properties);
    }
}
