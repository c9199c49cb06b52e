package com.cyneren.effect;

import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * STATIC's second job: it blocks healing. Only small heals of at most +1 (the passive
 * trickle) are blocked; larger heals such as potions and gapples pass through.
 */
@Mod.EventBusSubscriber(modid = "cyneren")
public final class EffectEvents {

    /** Healing at or below this is the passive trickle; anything above is a potion/gapple. */
    private static final float NATURAL_REGEN_MAX = 1.0F;

    /** STATIC stack count at which healing is shut off (level III and up). */
    public static final int STATIC_BLOCKS_HEALING_AT = 3;

    @SubscribeEvent
    public static void onHeal(LivingHealEvent event) {
        // Cancels only when both hold: a heal of 1.0 passes at stack 3, a heal of 1.5 always
        // passes, and stacks 0..2 never cancel.
        if (event.getAmount() <= NATURAL_REGEN_MAX
                && NeoEffects.staticStacks(event.getEntity()) >= STATIC_BLOCKS_HEALING_AT) {
            // Cancelling drops the whole heal; nothing is partially applied.
            event.setCanceled(true);
        }
    }

    private EffectEvents() {}
}
