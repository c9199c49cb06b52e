// Part of the game stand-in (stubs/): a splash potion.
package net.minecraft.world.item;

/**
 * Throws without a splash sound, unlike Minecraft.
 */
public class SplashPotionItem extends ThrowablePotionItem {
    public SplashPotionItem(Properties properties) {
        super(properties);
    }
}
