package com.cyneren.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * A pure-modifier effect: its strength lives in its attribute modifiers, so it has no
 * per-tick behaviour. Covers DISRUPTED and NANITE_SHIELD.
 */
public class SimpleNeoEffect extends MobEffect {

    /**
     * No tick overrides, so all behaviour comes from modifiers attached at registration.
     */
    public SimpleNeoEffect(MobEffectCategory category, int color) {
        super(category, color);
    }
}
