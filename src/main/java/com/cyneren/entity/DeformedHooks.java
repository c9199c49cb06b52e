package com.cyneren.entity;

import java.util.function.Consumer;

import net.minecraft.world.entity.Mob;

/**
 * Replaceable callback run when a corruption attempt on a mob fails. Defaults to doing nothing.
 */
public final class DeformedHooks {

    /**
     * Starts as a no-op so a failed corruption is harmless when no handler is set.
     */
    private static Consumer<Mob> onFailed = mob -> {};

    private DeformedHooks() {}

    public static void setHandler(Consumer<Mob> handler) {
        // Replaces any earlier handler; only the last one set is called.
        onFailed = handler;
    }

    static void onFailedCorruption(Mob victim) {
        onFailed.accept(victim);
    }
}
