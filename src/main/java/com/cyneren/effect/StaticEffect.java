package com.cyneren.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/**
 * STATIC — bio-hazard affliction. Movement impairment comes from the attribute modifier
 * registered with the effect.
 */
public class StaticEffect extends MobEffect {

    /**
     * No per-tick logic; the slowdown is the -0.06 MULTIPLY_TOTAL speed modifier added in
     * NeoEffects.
     */
    public StaticEffect() {
        super(MobEffectCategory.HARMFUL, 0x00E0FF);
    }
}
