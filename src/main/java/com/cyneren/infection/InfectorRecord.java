package com.cyneren.infection;

import com.cyneren.config.NeoConfig;

import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;

/**
 * State for one infector. Owned block positions are kept packed as longs in a
 * {@link LongOpenHashSet}.
 */
public final class InfectorRecord {

    /** A relay extending the infector's reach by {@code radius} around {@code pos};
     *  {@code pylon} marks relays that count as pylons. */
    public record Relay(BlockPos pos, int radius, boolean pylon) {}

    final int id;
    UUID entityId;
    BlockPos pos;
    boolean alive = true;
    int stage;
    long ageTicks;

    final LongOpenHashSet owned = new LongOpenHashSet();
    /** Frontier positions as a list for indexed access, mirrored in a set for membership checks. */
    final LongArrayList frontier = new LongArrayList();
    /**
     * frontier and frontierSet must always hold the same positions. Change them only through
     * addFrontier and removeFrontierAt.
     */
    final LongOpenHashSet frontierSet = new LongOpenHashSet();

    final List<Relay> relays = new ArrayList<>();
    final LongOpenHashSet turrets = new LongOpenHashSet();

    /** Fractional carry of growth attempts between ticks. */
    double attemptAccumulator;
    /**
     * A counter for ticks in which the infector entity could not be found.
     */
    int missingEntityChecks;

    /** Die-off state: queue of positions, drained from {@code dieOffIndex} over later ticks. */
    LongArrayList dieOffQueue;
    /**
     * Index of the next entry in dieOffQueue to process; entries before it are already done.
     */
    int dieOffIndex;
    /** Die-off positions postponed for a later pass. */
    final LongArrayList deferredDieOff = new LongArrayList();

    InfectorRecord(int id, UUID entityId, BlockPos pos) {
        this.id = id;
        this.entityId = entityId;
        this.pos = pos;
    }

    public int id() {
        return id;
    }

    public UUID entityId() {
        return entityId;
    }

    public BlockPos pos() {
        return pos;
    }

    public boolean alive() {
        return alive;
    }

    public int stage() {
        return stage;
    }

    public int ownedCount() {
        return owned.size();
    }

    public List<Relay> relays() {
        // Returns the live list, not a copy, so callers that change it change the infector's
        // relays.
        return relays;
    }

    public int pylonCount() {
        return (int) relays.stream().filter(Relay::pylon).count();
    }

    public int turretCount() {
        return turrets.size();
    }

    void addFrontier(long packed) {
        // A position that is already in the frontier is not added again, which keeps the list free
        // of duplicates.
        if (frontierSet.add(packed)) frontier.add(packed);
    }

    /** Removes the entry at {@code index} by swapping the last entry into its place. */
    void removeFrontierAt(int index) {
        // Removal takes constant time but does not keep order. The entry at index is replaced by
        // the last one, so a caller walking the list must look at index again.
        long packed = frontier.getLong(index);
        int last = frontier.size() - 1;
        frontier.set(index, frontier.getLong(last));
        frontier.removeLong(last);
        frontierSet.remove(packed);
    }

    /** The infector's signal range, boosted by stage. */
    public double range() {
        double r = NeoConfig.SIGNAL_RANGE_INFECTOR.get();
        // The stage multipliers add up: at stage 2 both multipliers apply, for example 32 × 1.5 ×
        // 2 = 96.
        if (stage >= 1) r *= NeoConfig.NODE_RANGE_MULTIPLIER.get();
        if (stage >= 2) r *= NeoConfig.HIVE_RANGE_MULTIPLIER.get();
        return r;
    }

    boolean inRange(BlockPos target) {
        double r = range();
        // Distances are compared squared, which avoids a square root.
        if (pos.m_123331_(target) <= r * r) return true;
        for (Relay relay : relays) {
            if (relay.pos().m_123331_(target) <= (double) relay.radius() * relay.radius()) return true;
        }
        return false;
    }
}
