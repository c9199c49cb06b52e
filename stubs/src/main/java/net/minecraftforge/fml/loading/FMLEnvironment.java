// Part of the game stand-in (stubs/): the physical side and production flag of this run.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public final class FMLEnvironment {
    // Set by the stand-in's loader before the mod is constructed.
    public static Dist dist = Dist.DEDICATED_SERVER;
    public static boolean production = true;

    private FMLEnvironment() {
    }
}
