// Part of the game stand-in (stubs/): the vanilla statistic types the mod names.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");

    private Stats() {
    }
}
