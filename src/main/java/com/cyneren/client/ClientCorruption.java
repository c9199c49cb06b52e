/*
 * Keeps one client-wide set of entity ids marked corrupted. set adds or removes an id, isCorrupted
 * looks up an entity's id, ids returns the live set itself, and clear empties it, which
 * ClientForgeEvents does on logout.
 */
package com.cyneren.client;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import net.minecraft.world.entity.Entity;

/** Client-side set of the ids of corrupted entities. */
public final class ClientCorruption {
    private ClientCorruption() {}

    private static final IntOpenHashSet CORRUPTED = new IntOpenHashSet();

    public static void set(int entityId, boolean corrupted) {
        if (corrupted) CORRUPTED.add(entityId);
        else CORRUPTED.remove(entityId);
    }

    public static boolean isCorrupted(Entity entity) {
        return CORRUPTED.contains(entity.m_19879_());
    }

    public static IntSet ids() {
        return CORRUPTED;
    }

    public static void clear() {
        CORRUPTED.clear();
    }
}
