// Part of the game stand-in (stubs/): a filled map.
package net.minecraft.world.item;

import net.minecraft.world.level.Level;

public class MapItem extends ComplexItem {
    public MapItem(Properties properties) {
        super(properties);
    }

    // The stand-in keeps no map data in the level; the stack stands for a fresh map.
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        return new ItemStack(Items.f_42573_);
    }

    public static void m_42850_(Level level, ItemStack map) {
    }
}
