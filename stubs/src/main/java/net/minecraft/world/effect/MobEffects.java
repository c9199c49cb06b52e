// Part of the game stand-in (stubs/): the vanilla effects the mod names.
package net.minecraft.world.effect;

import net.minecraftforge.registries.ForgeRegistries;

public class MobEffects {
    public static final MobEffect f_19601_ = register("minecraft:instant_health", MobEffectCategory.BENEFICIAL, 0xF82423);
    public static final MobEffect f_19605_ = register("minecraft:regeneration", MobEffectCategory.BENEFICIAL, 0xCD5CAB);
    public static final MobEffect f_19606_ = register("minecraft:resistance", MobEffectCategory.BENEFICIAL, 0x99453A);
    public static final MobEffect f_19609_ = register("minecraft:invisibility", MobEffectCategory.BENEFICIAL, 0x7F8392);
    public static final MobEffect f_19612_ = register("minecraft:hunger", MobEffectCategory.HARMFUL, 0x587653);
    public static final MobEffect f_19613_ = register("minecraft:weakness", MobEffectCategory.HARMFUL, 0x484D48);
    public static final MobEffect f_19614_ = register("minecraft:poison", MobEffectCategory.HARMFUL, 0x4E9331);
    public static final MobEffect f_19615_ = register("minecraft:wither", MobEffectCategory.HARMFUL, 0x352A27);
    public static final MobEffect f_19617_ = register("minecraft:absorption", MobEffectCategory.BENEFICIAL, 0x2552A5);
    public static final MobEffect f_19619_ = register("minecraft:glowing", MobEffectCategory.NEUTRAL, 0x94A061);

    /**
     * Each effect is registered as a plain MobEffect with no attribute modifiers, while in the
     * game weakness lowers attack damage through one and absorption adds absorption health.
     */
    private static MobEffect register(String id, MobEffectCategory category, int color) {
        MobEffect effect = new MobEffect(category, color);
        ForgeRegistries.MOB_EFFECTS.register(id, effect);
        return effect;
    }

    private MobEffects() {
    }
}
