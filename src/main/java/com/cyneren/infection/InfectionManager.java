/*
 * Simulates an infection that spreads through one dimension's blocks and saves it with the level.
 * Each registered infector grows from a frontier of positions it owns, converting neighbouring
 * blocks by chance. After an infector dies, its blocks are turned into their dead forms, nearest
 * first. tick drives the whole cycle: queued break checks, then entity validation every 20 ticks,
 * then die-off, then (unless paused) spawning, the juggernaut check and spreading under a global
 * block cap. The owner map, the originals map with its palette, and the player-placed set are
 * shared by every path. Callers must go through get so that level is set before any tick or query.
 */
package com.cyneren.infection;

import com.cyneren.block.NeoBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.entity.NeoInfector;
import com.cyneren.entity.NeoJuggernaut;
import com.cyneren.registry.NeoBlocks;
import com.cyneren.registry.NeoSounds;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.longs.Long2IntMap;
import it.unimi.dsi.fastutil.longs.Long2IntOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongArrayList;
import it.unimi.dsi.fastutil.longs.LongArrays;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The per-dimension infection simulation, persisted as {@link SavedData}.
 *
 * <p>{@link #owner} maps every infected position to the id of the infector
 * that owns it; what a converted block used to be is kept in
 * {@link #originals} through a palette of block states. Each infector spreads
 * from its own frontier, and block removals are checked once at the start of
 * the next tick.</p>
 */
public class InfectionManager extends SavedData {

    /**
     * Storage key handed to the level's data storage in get, so each dimension loads and saves one
     * instance under it.
     */
    private static final String NAME = "cyneren_infection";
    /**
     * Cached copy of the six faces, reused by every neighbour loop instead of cloning the enum
     * array on each call.
     */
    private static final Direction[] DIRECTIONS = Direction.values();

    /** How often a dead infector retries the die-off of blocks that were unloaded. */
    private static final int DEFERRED_RETRY_TICKS = 200;

    /**
     * Not persisted: load and the constructor leave this null, and get assigns it on every lookup,
     * so instances must be obtained through get.
     */
    private ServerLevel level;

    // ---- Persisted state ---------------------------------------------------------

    private final Int2ObjectOpenHashMap<InfectorRecord> infectors = new Int2ObjectOpenHashMap<>();
    /**
     * Ids start at 1, so the -1 default return of the maps can never be mistaken for a real owner;
     * load raises this above every saved id.
     */
    private int nextId = 1;

    /** pos → owning infector id. */
    private final Long2IntOpenHashMap owner = new Long2IntOpenHashMap();

    /** pos → index into {@link #palette}, for converted blocks only. */
    private final Long2IntOpenHashMap originals = new Long2IntOpenHashMap();
    /**
     * Parallel to paletteIndex: a state at palette index i maps back to i, and recordOriginal
     * appends to both together so they stay in step.
     */
    private final List<BlockState> palette = new ArrayList<>();
    private final Object2IntOpenHashMap<BlockState> paletteIndex = new Object2IntOpenHashMap<>();

    /** Positions of blocks placed by players. */
    private final LongOpenHashSet playerPlaced = new LongOpenHashSet();

    // ---- Per-tick scratch (never persisted) --------------------------------------

    private final LongArrayList pendingRemovalChecks = new LongArrayList();
    /**
     * Counts every tick call, even when infection is disabled, and drives the 20-tick validation
     * and 200-tick retry cadences; it restarts from zero after a load.
     */
    private long tickCounter;

    // ---- Progression -------------------------------------------------------------

    private int maxPhaseReached;
    private boolean firstScoutDone;
    /**
     * Written and read by save/load; once true, maybeDropJuggernaut returns early, making the drop
     * happen at most once per dimension.
     */
    private boolean juggernautDropped;

    public InfectionManager() {
        // A missing key then reads as -1, which callers test with >= 0 or < 0 instead of a
        // separate containsKey lookup.
        owner.defaultReturnValue(-1);
        originals.defaultReturnValue(-1);
        paletteIndex.defaultReturnValue(-1);
    }

    public static InfectionManager get(ServerLevel level) {
        InfectionManager m = level.m_8895_().m_164861_(
                InfectionManager::load, InfectionManager::new, NAME);
        // Reassigned on every call because the constructor and load have no level to store.
        m.level = level;
        return m;
    }

    // ---- Tick --------------------------------------------------------------------

    public void tick() {
        tickCounter++;
        // A disabled or disallowed dimension stops everything, die-off included, while tickCounter
        // still advances.
        if (!NeoConfig.INFECTION_ENABLED.get() || !NeoConfig.isDimensionAllowed(level.m_46472_().m_135782_())) return;

        // Removal checks run first so that blocks broken last tick are out of owner before
        // spreading or die-off reads it. Die-off runs before the peaceful check, so dead infectors
        // keep decaying on peaceful.
        processRemovalChecks();
        if (tickCounter % 20L == 0L) validateInfectors();
        processDieOff();

        if (NeoConfig.PAUSE_ON_PEACEFUL.get() && level.m_46791_() == Difficulty.PEACEFUL) return;

        NeoSpawnDirector.tick(level, this);
        if (tickCounter % DEFERRED_RETRY_TICKS == 0L) maybeDropJuggernaut();

        // Hard cap on the total number of live infected blocks.
        if (PhaseTracker.totalLive() >= NeoConfig.MAX_INFECTED_BLOCKS_TOTAL.get()) return;

        // Reached only when the live total, as reported by PhaseTracker.totalLive(), is below the
        // configured cap; at or over it, no infector spreads this tick.
        spread();
    }

    /** Spend each infector's fractional attempt budget on its frontier. */
    private void spread() {
        // budget caps attempts across all infectors together, so records visited early in the
        // map's iteration can use it all and leave later ones waiting.
        int spentThisTick = 0;
        int budget = NeoConfig.MAX_SPREAD_ATTEMPTS_PER_TICK.get();
        // Example: 4 attempts per second at speed multiplier 1.0 gives 4 / 20 = 0.2 per tick, so
        // an infector makes one attempt every fifth tick; a node-stage infector with a 2.0
        // multiplier gets 0.4.
        double perTickFactor = NeoConfig.SPREAD_ATTEMPTS_PER_SECOND.get() / 20.0 * PhaseTracker.speedMultiplier();

        for (InfectorRecord r : infectors.values()) {
            if (!r.alive || r.frontier.isEmpty()) continue;
            double rate = perTickFactor * (r.stage >= 1 ? NeoConfig.NODE_SPEED_MULTIPLIER.get() : 1.0);
            // The cap of 20 stops an infector that is starved by the shared budget from banking an
            // unbounded burst of attempts.
            r.attemptAccumulator = Math.min(20.0, r.attemptAccumulator + rate);

            while (r.attemptAccumulator >= 1.0 && spentThisTick < budget && !r.frontier.isEmpty()) {
                r.attemptAccumulator -= 1.0;
                spentThisTick++;
                attempt(r);
            }
        }
    }

    /**
     * Picks a random frontier entry instead of the oldest, so growth spreads unevenly rather than
     * as an even ring.
     */
    private void attempt(InfectorRecord r) {
        RandomSource rng = level.f_46441_;
        int index = rng.m_188503_(r.frontier.size());
        long pos = r.frontier.getLong(index);
        BlockPos p = BlockPos.m_122022_(pos);

        // A frontier entry may point at an unloaded chunk; never load to read it.
        if (!level.m_46749_(p)) return;
        BlockState current = level.m_8055_(p);

        // An entry whose block no longer belongs to us has converged or gone stale.
        if (owner.get(pos) != r.id || !isLiveNeo(current)) {
            // The entry leaves the frontier, and if r still owns the position but the block is
            // dead or replaced, ownership is dropped as well.
            r.removeFrontierAt(index);
            if (owner.get(pos) == r.id) { owner.remove(pos); r.owned.remove(pos); m_77762_(); }
            return;
        }

        // Collects the passing neighbours, at most six, so that one of them can be chosen
        // uniformly.
        BlockPos[] candidates = new BlockPos[6];
        int count = 0;
        for (Direction d : DIRECTIONS) {
            BlockPos n = p.m_121945_(d);
            if (isCandidate(r, n)) candidates[count++] = n;
        }
        // A blocked entry leaves the frontier; wakeNeighbours, killBlock and addRelay can add it
        // back once its surroundings change.
        if (count == 0) { r.removeFrontierAt(index); return; }

        BlockPos target = candidates[rng.m_188503_(count)];
        BlockState targetState = level.m_8055_(target);
        // The chance is a product of factors: for example, base 0.5 × colour 0.8 × light 1.0 gives
        // 0.4, before any NeoBlock multiplier.
        double chance = NeoConfig.BASE_SPREAD_CHANCE.get()
                * SpreadFactors.color(level, target, targetState)
                * SpreadFactors.light(level, target);
        // isCandidate rejects owned positions, so a NeoBlock reaching this line is unowned, such
        // as dead remains, and spreading into it uses the reinfection multiplier.
        if (targetState.m_60734_() instanceof NeoBlock) chance *= NeoConfig.DEAD_REINFECT_SPEED_MULTIPLIER.get();

        if (rng.m_188500_() < chance) {
            convert(target, targetState, r);
        } else if (NeoConfig.CONVERSION_PARTICLES.get() && rng.m_188503_(3) == 0) {
            double mx = (p.m_123341_() + target.m_123341_()) / 2.0 + 0.5;
            double my = (p.m_123342_() + target.m_123342_()) / 2.0 + 0.5;
            double mz = (p.m_123343_() + target.m_123343_()) / 2.0 + 0.5;
            level.m_8767_(ParticleTypes.f_175830_, mx, my, mz, 2, 0.2, 0.2, 0.2, 0.02);
        }
    }

    /** Whether {@code n} may receive infection from {@code r}. */
    private boolean isCandidate(InfectorRecord r, BlockPos n) {
        // Cheap checks run first; the loaded check comes first so that reading the state below
        // never forces a chunk load.
        if (!level.m_46749_(n)) return false;
        long key = n.m_121878_();
        // Because owned positions are refused, one infector never takes a block from another; only
        // killBlock, purify or a removal check frees a position.
        if (owner.containsKey(key)) return false;                       // already owned
        if (!r.inRange(n)) return false;
        if (!NeoConfig.INFECT_PLAYER_BUILDS.get() && playerPlaced.contains(key)) return false;
        if (Jammers.isJammed(level, n)) return false;

        BlockState state = level.m_8055_(n);
        if (state.m_60795_()) return false;
        if (InfectionMap.infectedFormOf(level, n, state) == null) return false;

        return positionAllowed(n);
    }

    /**
     * Any loaded neighbour carrying the water tag vetoes the block when underwater infection is
     * off; unloaded neighbours are skipped, not treated as water or as open.
     */
    private boolean positionAllowed(BlockPos n) {
        boolean exposed = false;
        for (Direction d : DIRECTIONS) {
            BlockPos adj = n.m_121945_(d);
            if (!level.m_46749_(adj)) continue;
            BlockState adjState = level.m_8055_(adj);
            if (!NeoConfig.INFECT_UNDERWATER.get() && adjState.m_60819_().m_205070_(FluidTags.f_13131_)) return false;
            // The block counts as exposed if any loaded neighbour fails the m_60804_ test on its
            // state.
            if (!adjState.m_60804_(level, adj)) exposed = true;
        }
        if (exposed) return true;
        // Enclosed blocks only count when they lie close enough below the surface.
        int surface = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, n.m_123341_(), n.m_123343_());
        // Example: a heightmap surface of 70 and SURFACE_DEPTH 3 allow an enclosed block at y 66
        // or above.
        return n.m_123342_() >= surface - 1 - NeoConfig.SURFACE_DEPTH.get();
    }

    // ---- Conversion --------------------------------------------------------------

    /** Convert {@code pos} and register the result with {@code r} (may be null). */
    private void convert(BlockPos pos, BlockState original, @Nullable InfectorRecord r) {
        // The infected form is recomputed from the current state, so a block that can no longer
        // convert is skipped without any side effect.
        BlockState infected = InfectionMap.infectedFormOf(level, pos, original);
        if (infected == null) return;
        long key = pos.m_121878_();

        // Only the first corruption is kept: re-corrupting a NEO block must not
        // overwrite what the block really was underneath.
        if (!(original.m_60734_() instanceof NeoBlock)) recordOriginal(key, original);

        if (original.m_155947_()) {
            BlockEntity be = level.m_7702_(pos);
            // A Container's contents are dropped at the position before the state is replaced, so
            // its items are not lost along with the block.
            if (be instanceof Container c) Containers.m_19002_(level, pos, c);
        }

        level.m_7731_(pos, infected, 3);
        // With a null r the block is converted but unowned: it joins no frontier, never spreads,
        // and is never killed by die-off, though its original is still recorded.
        if (r != null) {
            owner.put(key, r.id);
            r.owned.add(key);
            r.addFrontier(key);
        }
        m_77762_();

        if (NeoConfig.CONVERSION_PARTICLES.get()) {
            level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.05, pos.m_123343_() + 0.5,
                    1, 0.3, 0.05, 0.3, 0.01);
            // Rate-limited crackle so a busy frontier is a texture, not a wall of noise.
            if (level.f_46441_.m_188503_(12) == 0) {
                // One conversion in twelve plays the crackle, at quarter volume, with pitch drawn
                // between 0.9 and 1.2.
                level.m_5594_(null, pos, NeoSounds.INFECTION_CRACKLE.get(), SoundSource.BLOCKS,
                        0.25f, 0.9f + level.f_46441_.m_188501_() * 0.3f);
            }
        }
    }

    private boolean isLiveNeo(BlockState state) {
        // Dead NeoBlocks do not count as live, so attempt drops frontier entries whose block has
        // died.
        return state.m_60734_() instanceof NeoBlock nb && !nb.isDead();
    }

    // ---- Infectors ---------------------------------------------------------------

    public int registerInfector(NeoInfector entity) {
        // The id is taken before seeding so that blocks converted by seed are owned by this
        // record.
        int id = nextId++;
        InfectorRecord r = new InfectorRecord(id, entity.m_20148_(), entity.m_20183_());
        infectors.put(id, r);
        seed(r);
        m_77762_();
        return id;
    }

    /**
     * Converts the ground under a new infector so its frontier has somewhere to
     * start; otherwise it would never spread.
     */
    private void seed(InfectorRecord r) {
        BlockPos below = r.pos.m_7495_();
        // The box covers y from below - 1 to below, ±1 in x and z. For an infector at y 64 that is
        // layers 62–63, 18 positions, each converted if it is loaded, unowned and convertible.
        for (BlockPos p : BlockPos.m_121940_(below.m_7918_(-1, -1, -1), below.m_7918_(1, 0, 1))) {
            tryForceConvert(p.m_7949_(), r);
        }
        if (r.frontier.isEmpty()) {
            // Nothing convertible underfoot: take the first convertible block nearby.
            for (BlockPos p : BlockPos.m_121940_(r.pos.m_7918_(-3, -3, -3), r.pos.m_7918_(3, 3, 3))) {
                // The fallback scans a 7×7×7 cube around the infector and stops at the first
                // conversion; if nothing converts, the frontier stays empty and the infector
                // cannot spread.
                if (tryForceConvert(p.m_7949_(), r)) break;
            }
        }
    }

    /**
     * Unlike isCandidate, this skips the range, jammer, player-build and exposure checks, so
     * seeding and blasts reach blocks that spreading could not.
     */
    private boolean tryForceConvert(BlockPos pos, InfectorRecord r) {
        if (!level.m_46749_(pos) || owner.containsKey(pos.m_121878_())) return false;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || InfectionMap.infectedFormOf(level, pos, state) == null) return false;
        convert(pos, state, r);
        return true;
    }

    /** Advance every infector's age in absolute ticks and the stage that depends on it. */
    private void validateInfectors() {
        // Minutes are converted at 1200 ticks each, so 5 minutes gives 6000 ticks. Age grows by 20
        // per validation pass, and only while the entity is found alive.
        long nodeTicks = NeoConfig.INFECTOR_NODE_GROWTH_MINUTES.get() * 1200L;
        long hiveTicks = NeoConfig.HIVE_GROWTH_MINUTES.get() * 1200L;

        for (InfectorRecord r : infectors.values()) {
            if (!r.alive) continue;
            Entity e = level.m_8791_(r.entityId);
            if (e instanceof NeoInfector n && n.m_6084_()) {
                r.missingEntityChecks = 0;
                r.pos = n.m_20183_();
                r.ageTicks += 20;

                // The hive stage needs both enough age and enough owned blocks; the node stage
                // needs only age.
                int stage = r.ageTicks >= hiveTicks && r.owned.size() >= NeoConfig.HIVE_MIN_BLOCKS.get() ? 2
                        : r.ageTicks >= nodeTicks ? 1 : 0;
                if (r.stage == 2) stage = 2; // never regress
                if (stage != r.stage) {
                    r.stage = stage;
                    m_77762_();
                }
                // The stage is pushed to the entity on every successful check, not only when it
                // changes.
                n.syncStage(r.stage);
                continue;
            }

            // A missing entity is not proof of death: only count misses while its
            // position is loaded.
            if (level.m_143340_(r.pos)) {
                // The infector dies on the 31st consecutive loaded miss; checks run 20 ticks
                // apart, so this is about 620 ticks of a loaded but missing entity.
                if (++r.missingEntityChecks > 30) killInfector(r);
            } else {
                r.missingEntityChecks = 0;
            }
        }
    }

    public void onInfectorKilled(int id) {
        InfectorRecord r = infectors.get(id);
        // Unknown ids and infectors that are already dead are ignored, so a duplicate kill event
        // cannot replay the death sound or rebuild the queue.
        if (r == null || !r.alive) return;
        killInfector(r);
    }

    private void killInfector(InfectorRecord r) {
        r.alive = false;
        // Clearing the frontier leaves spread nothing to use. Owned blocks and owner entries stay
        // in place until die-off reaches them.
        r.frontier.clear();
        r.frontierSet.clear();
        for (InfectorRecord.Relay relay : r.relays) {
            if (relay.pylon()) NeoStructures.setActive(level, relay.pos(), false);
        }
        for (long t : r.turrets) NeoStructures.setActive(level, BlockPos.m_122022_(t), false);

        buildDieOffQueue(r);
        level.m_5594_(null, r.pos, NeoSounds.INFECTOR_DEATH.get(), SoundSource.HOSTILE, 4.0f, 0.6f);
        m_77762_();
    }

    /** Queue the owned blocks for die-off, nearest the core first for a wave feel. */
    private void buildDieOffQueue(InfectorRecord r) {
        // Sorts a copy of owned by squared distance to the last known core position, nearest
        // first, over its backing array's used range.
        LongArrayList queue = new LongArrayList(r.owned);
        BlockPos c = r.pos;
        long[] arr = queue.elements();
        LongArrays.quickSort(arr, 0, queue.size(),
                (a, b) -> Double.compare(BlockPos.m_122022_(a).m_123331_(c), BlockPos.m_122022_(b).m_123331_(c)));
        r.dieOffQueue = queue;
        r.dieOffIndex = 0;
    }

    /**
     * budget is shared across all dead infectors in one tick. After a load, dieOffQueue is null
     * because it is not saved, so it is rebuilt from owned.
     */
    private void processDieOff() {
        int budget = NeoConfig.DIE_OFF_BLOCKS_PER_TICK.get();
        IntArrayList finished = null;
        for (InfectorRecord r : infectors.values()) {
            if (r.alive) continue;
            if (r.dieOffQueue == null) buildDieOffQueue(r);

            while (budget > 0 && r.dieOffIndex < r.dieOffQueue.size()) {
                long pos = r.dieOffQueue.getLong(r.dieOffIndex++);
                budget--;

                // A position now held by someone else, or already freed, is only dropped from
                // owned.
                if (owner.get(pos) != r.id) { r.owned.remove(pos); continue; }
                BlockPos p = BlockPos.m_122022_(pos);
                // Unloaded positions are deferred rather than loaded, and are retried every
                // DEFERRED_RETRY_TICKS once the queue is exhausted.
                if (!level.m_46749_(p)) { r.deferredDieOff.add(pos); continue; }
                killBlock(p, pos, r);
            }

            if (r.dieOffIndex >= r.dieOffQueue.size()) {
                if (!r.deferredDieOff.isEmpty()) {
                    // Retry the unloaded remainder slowly.
                    if (tickCounter % DEFERRED_RETRY_TICKS == 0L) {
                        r.dieOffQueue = new LongArrayList(r.deferredDieOff);
                        r.dieOffIndex = 0;
                        r.deferredDieOff.clear();
                    }
                } else if (r.owned.isEmpty()) {
                    if (finished == null) finished = new IntArrayList();
                    finished.add(r.id);
                }
            }
        }
        if (finished != null) {
            for (int id : finished) infectors.remove(id);
            m_77762_();
        }
    }

    private void killBlock(BlockPos p, long key, InfectorRecord r) {
        BlockState state = level.m_8055_(p);
        // When deadOf gives no dead counterpart, the block is left as it is, but its ownership is
        // still cleared below.
        Block deadBlock = NeoBlocks.deadOf(state.m_60734_());
        if (deadBlock != null) {
            // Property values are carried from the live state onto the dead block's default state
            // through InfectionMap.copyProperties.
            level.m_7731_(p, InfectionMap.copyProperties(state, deadBlock.m_49966_()), 3);
            if (level.f_46441_.m_188503_(6) == 0) {
                level.m_8767_(ParticleTypes.f_123762_, p.m_123341_() + 0.5, p.m_123342_() + 1.05, p.m_123343_() + 0.5,
                        2, 0.25, 0.05, 0.25, 0.01);
            }
        }
        owner.remove(key);
        r.owned.remove(key);
        m_77762_();

        // Neighbouring blocks of other live infectors may now spread into this spot.
        for (Direction d : DIRECTIONS) {
            long nKey = p.m_121945_(d).m_121878_();
            int ownerId = owner.get(nKey);
            if (ownerId >= 0 && ownerId != r.id) {
                InfectorRecord other = infectors.get(ownerId);
                if (other != null && other.alive) other.addFrontier(nKey);
            }
        }
    }

    // ---- External events ---------------------------------------------------------

    public void onBlockBroken(BlockPos pos) {
        // Only queued here; processRemovalChecks resolves it at the start of the next tick, and
        // duplicate entries give the same result.
        pendingRemovalChecks.add(pos.m_121878_());
    }

    public boolean isPlayerPlaced(BlockPos pos) {
        return playerPlaced.contains(pos.m_121878_());
    }

    public void onPlayerPlaced(BlockPos pos) {
        long key = pos.m_121878_();
        playerPlaced.add(key);
        // The original record is dropped, so purify falls back to the purified form at this
        // position.
        originals.remove(key);
        m_77762_();
        // Owned neighbours re-enter their frontiers so they retry against the new block.
        wakeNeighbours(pos);
    }

    private void wakeNeighbours(BlockPos pos) {
        for (Direction d : DIRECTIONS) {
            // Only neighbours owned by a live infector are woken; unowned or dead-owned positions
            // have no frontier to join.
            long k = pos.m_121945_(d).m_121878_();
            int ownerId = owner.get(k);
            if (ownerId >= 0) {
                InfectorRecord r = infectors.get(ownerId);
                if (r != null && r.alive) r.addFrontier(k);
            }
        }
    }

    /** Reverse a single block back to its preserved original, or else its purified form. */
    public boolean purify(BlockPos pos) {
        // Returns false without changes unless the position is loaded and holds a NeoBlock.
        if (!level.m_46749_(pos)) return false;
        BlockState state = level.m_8055_(pos);
        if (!(state.m_60734_() instanceof NeoBlock)) return false;
        long key = pos.m_121878_();

        BlockState original = getOriginal(pos);
        // A saved original that is itself a NeoBlock is not restored; InfectionMap.purifiedFormOf
        // supplies the state instead, as it does when nothing was saved.
        BlockState restored = original != null && !(original.m_60734_() instanceof NeoBlock)
                ? original
                : InfectionMap.purifiedFormOf(state);
        level.m_7731_(pos, restored, 3);
        originals.remove(key);

        // remove returns -1 when the position had no owner, thanks to the map's default return
        // value.
        int ownerId = owner.remove(key);
        if (ownerId >= 0) {
            InfectorRecord r = infectors.get(ownerId);
            if (r != null) r.owned.remove(key);
        }
        m_77762_();
        wakeNeighbours(pos);
        return true;
    }

    // ---- Queries -----------------------------------------------------------------

    public @Nullable InfectorRecord record(int id) {
        return infectors.get(id);
    }

    public @Nullable InfectorRecord nearestAlive(BlockPos pos, double maxDist) {
        InfectorRecord best = null;
        // Distances are compared squared. With <=, a later record at an equal distance wins, and
        // maxDist 0 matches only an infector standing at pos.
        double bestDist = maxDist * maxDist;
        for (InfectorRecord r : infectors.values()) {
            if (!r.alive) continue;
            double d = r.pos.m_123331_(pos);
            if (d <= bestDist) { bestDist = d; best = r; }
        }
        return best;
    }

    // ---- Relays and turrets ------------------------------------------------------

    public void addRelay(int id, BlockPos pos, int radius, boolean pylon) {
        InfectorRecord r = infectors.get(id);
        if (r == null || !r.alive) return;
        // A relay at the same position is replaced, not duplicated.
        r.relays.removeIf(existing -> existing.pos().equals(pos));
        r.relays.add(new InfectorRecord.Relay(pos.m_7949_(), radius, pylon));
        // Wake owned blocks around the relay so they can spread into its reach.
        double wake = (radius + 3.0) * (radius + 3.0);
        for (long p : r.owned) {
            if (BlockPos.m_122022_(p).m_123331_(pos) <= wake) r.addFrontier(p);
        }
        m_77762_();
    }

    public void removeRelay(BlockPos pos) {
        for (InfectorRecord r : infectors.values()) {
            // Scans every infector, since the caller gives only a position.
            if (r.relays.removeIf(relay -> relay.pos().equals(pos))) m_77762_();
        }
    }

    public void addTurret(int id, BlockPos pos) {
        InfectorRecord r = infectors.get(id);
        // add returns false for a turret that is already listed, so only a new turret triggers
        // m_77762_.
        if (r != null && r.alive && r.turrets.add(pos.m_121878_())) m_77762_();
    }

    public void removeTurret(BlockPos pos) {
        for (InfectorRecord r : infectors.values()) {
            if (r.turrets.remove(pos.m_121878_())) m_77762_();
        }
    }

    /** Converts every unowned convertible block within {@code radius} of
     *  {@code center}, then registers a relay there. The blocks go to the
     *  infector {@code preferredInfectorId} if it is alive, otherwise to the
     *  nearest live infector within 96 blocks, or to no one. */
    public int infectFromBlast(BlockPos center, int radius, int relayRadius) {
        return infectFromBlast(center, radius, relayRadius, -1);
    }

    public int infectFromBlast(BlockPos center, int radius, int relayRadius, int preferredInfectorId) {
        InfectorRecord claim = infectors.get(preferredInfectorId);
        // The default id -1 never matches a record, since ids start at 1, so the one-id overload
        // always falls back to the nearest live infector.
        if (claim == null || !claim.alive) claim = nearestAlive(center, 96);
        int converted = 0;
        for (BlockPos p : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius),
                center.m_7918_(radius, radius, radius))) {
            // Trims the cube to a sphere: at radius 2, corner offset (2, 2, 2) has squared
            // distance 12 > 4 and is skipped.
            if (p.m_123331_(center) > radius * radius) continue;
            BlockPos pos = p.m_7949_();
            // Player-placed, jammed and out-of-range blocks are not excluded here, only loaded
            // owned positions.
            if (!level.m_46749_(pos) || owner(pos.m_121878_()) >= 0) continue;
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_() || InfectionMap.infectedFormOf(level, pos, state) == null) continue;
            convert(pos, state, claim);
            converted++;
        }
        // With no claimant, the blocks stay unowned and no relay is added.
        if (claim != null) {
            addRelay(claim.id, center, relayRadius, false);
        }
        return converted;
    }

    /** Owner id at a packed position, or -1. */
    private int owner(long key) { return owner.get(key); }

    /** Infect a single block from outside the frontier loop. It goes to the
     *  nearest live infector whose range covers it, or to no one. */
    public boolean infectFromOutside(BlockPos pos) {
        if (!level.m_46749_(pos) || owner.containsKey(pos.m_121878_())) return false;
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_() || InfectionMap.infectedFormOf(level, pos, state) == null) return false;

        InfectorRecord r = null;
        double best = Double.MAX_VALUE;
        // Only infectors whose range covers pos qualify; with strict <, the first one found at an
        // equal distance wins.
        for (InfectorRecord c : infectors.values()) {
            if (!c.alive) continue;
            if (!c.inRange(pos)) continue;
            double d = c.pos.m_123331_(pos);
            if (d < best) { best = d; r = c; }
        }
        convert(pos, state, r);
        return true;
    }

    private void processRemovalChecks() {
        if (pendingRemovalChecks.isEmpty()) return;
        for (int i = 0; i < pendingRemovalChecks.size(); i++) {
            long key = pendingRemovalChecks.getLong(i);
            BlockPos pos = BlockPos.m_122022_(key);
            // Entries for unloaded positions are discarded with the rest of the list, not kept for
            // later.
            if (!level.m_46749_(pos)) continue;
            BlockState state = level.m_8055_(pos);
            // A position that still holds any NeoBlock keeps its records.
            if (!(state.m_60734_() instanceof NeoBlock)) {
                // No longer infection: drop its records.
                originals.remove(key);
                int ownerId = owner.remove(key);
                if (ownerId >= 0) {
                    InfectorRecord r = infectors.get(ownerId);
                    if (r != null) r.owned.remove(key);
                }
            }
            // An emptied spot is no longer a player build.
            if (state.m_60795_()) playerPlaced.remove(key);
        }
        pendingRemovalChecks.clear();
        // Runs whenever the list was non-empty, even if no record actually changed.
        m_77762_();
    }

    // ---- Originals palette -------------------------------------------------------

    private void recordOriginal(long key, BlockState original) {
        // Each distinct state is stored once: the first stone gets index 0, and every later stone
        // reuses 0.
        int idx = paletteIndex.getInt(original);
        if (idx < 0) {
            idx = palette.size();
            palette.add(original);
            paletteIndex.put(original, idx);
        }
        originals.put(key, idx);
    }

    public @Nullable BlockState getOriginal(BlockPos pos) {
        int idx = originals.get(pos.m_121878_());
        // The range check covers an index with no matching palette entry, as a load from
        // mismatched saved arrays could produce.
        return idx < 0 || idx >= palette.size() ? null : palette.get(idx);
    }

    // ---- Inspection --------------------------------------------------------------

    public boolean isInfectorAlive(int id) {
        InfectorRecord r = infectors.get(id);
        return r != null && r.alive;
    }

    public int countAliveInfectors() {
        int n = 0;
        for (InfectorRecord r : infectors.values()) if (r.alive) n++;
        return n;
    }

    public double nearestAliveInfectorDistSqr(BlockPos pos) {
        double best = Double.MAX_VALUE;
        for (InfectorRecord r : infectors.values()) {
            if (r.alive) best = Math.min(best, r.pos.m_123331_(pos));
        }
        // Double.MAX_VALUE means no infector is alive.
        return best;
    }

    /**
     * Counts owned positions, including blocks of dead infectors still waiting for die-off, but
     * not unowned conversions.
     */
    public int liveCount() { return owner.size(); }

    public int ownerOf(BlockPos pos) { return owner.get(pos.m_121878_()); }

    /** Test hook: wipe runtime state so one scenario cannot leak into the next. */
    public void resetForTests() {
        infectors.clear();
        owner.clear();
        originals.clear();
        palette.clear();
        paletteIndex.clear();
        playerPlaced.clear();
        pendingRemovalChecks.clear();
        m_77762_();
    }

    /**
     * Returns the live value view of the map, so callers see later changes and can alter the map
     * through it.
     */
    public Collection<InfectorRecord> infectors() { return infectors.values(); }

    // ---- Juggernaut --------------------------------------------------------------

    private void maybeDropJuggernaut() {
        if (juggernautDropped || !NeoConfig.JUGGERNAUT_AT_PHASE4.get() || PhaseTracker.phase() < 4) return;
        // The loaded infector owning the most blocks carries it.
        InfectorRecord heavy = null;
        for (InfectorRecord r : infectors.values()) {
            // Only infectors whose position is loaded qualify; with strict >, the first record
            // with the largest owned count wins ties.
            if (r.alive && level.m_46749_(r.pos) && (heavy == null || r.owned.size() > heavy.owned.size())) heavy = r;
        }
        // The flag is set only when dropNear reports success, so a failed drop is retried on the
        // next 200-tick pass.
        if (heavy != null && NeoJuggernaut.dropNear(level, heavy.pos, heavy.id)) {
            juggernautDropped = true;
            m_77762_();
        }
    }

    // ---- Clean-up tool -----------------------------------------------------------

    /**
     * Corrupted positions within {@code radius} of {@code center}, nearest first,
     * capped at {@code max}. Iterates only corrupted blocks, never the world.
     */
    public LongArrayList corruptedNear(BlockPos center, int radius, int max) {
        // The radius is widened to long before squaring so that large radii cannot overflow int.
        long r2 = (long) radius * radius;
        LongArrayList found = new LongArrayList();
        for (long k : originals.keySet()) {
            if (BlockPos.m_122022_(k).m_123331_(center) <= r2) found.add(k);
        }
        // Owned keys already found through originals are skipped, so each position appears once.
        for (long k : owner.keySet()) {
            if (!originals.containsKey(k) && BlockPos.m_122022_(k).m_123331_(center) <= r2) found.add(k);
        }
        found.sort((a, b) -> Double.compare(BlockPos.m_122022_(a).m_123331_(center),
                BlockPos.m_122022_(b).m_123331_(center)));
        // Truncates the list to its nearest max entries.
        if (found.size() > max) found.size(max);
        return found;
    }

    /** Test hook: age an infector directly instead of waiting minutes. */
    public void setAgeForTests(int id, long ageTicks) {
        InfectorRecord r = infectors.get(id);
        // Unknown ids are ignored.
        if (r != null) r.ageTicks = ageTicks;
    }

    // ---- Progression -------------------------------------------------------------

    public int maxPhaseReached() { return maxPhaseReached; }
    /**
     * Stores the value as given, with no check against the current one.
     */
    public void setMaxPhaseReached(int p) { maxPhaseReached = p; m_77762_(); }
    public boolean firstScoutDone() { return firstScoutDone; }
    public void setFirstScoutDone() { firstScoutDone = true; m_77762_(); }

    // ---- Persistence -------------------------------------------------------------

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // Frontier, owned, relays and turrets are written per infector. Die-off queues, deferred
        // lists, miss counters, accumulators and pending removal checks are not, so load rebuilds
        // die-off from owned.
        tag.m_128405_("NextId", nextId);

        ListTag infTag = new ListTag();
        for (InfectorRecord r : infectors.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128405_("Id", r.id);
            t.m_128362_("Entity", r.entityId);
            t.m_128356_("Pos", r.pos.m_121878_());
            t.m_128379_("Alive", r.alive);
            t.m_128405_("Stage", r.stage);
            t.m_128356_("Age", r.ageTicks);
            t.m_128388_("Owned", r.owned.toLongArray());
            t.m_128388_("Frontier", r.frontier.toLongArray());
            ListTag relayTag = new ListTag();
            for (InfectorRecord.Relay relay : r.relays) {
                CompoundTag rt = new CompoundTag();
                rt.m_128356_("Pos", relay.pos().m_121878_());
                rt.m_128405_("Radius", relay.radius());
                rt.m_128379_("Pylon", relay.pylon());
                relayTag.add(rt);
            }
            t.m_128365_("Relays", relayTag);
            t.m_128388_("Turrets", r.turrets.toLongArray());
            infTag.add(t);
        }
        tag.m_128365_("Infectors", infTag);

        ListTag paletteTag = new ListTag();
        for (BlockState s : palette) paletteTag.add(NbtUtils.m_129202_(s));
        tag.m_128365_("Palette", paletteTag);

        // Parallel arrays for the originals map keep this compact and fast.
        long[] keys = new long[originals.size()];
        int[] values = new int[originals.size()];
        int i = 0;
        for (Long2IntMap.Entry e : originals.long2IntEntrySet()) {
            keys[i] = e.getLongKey();
            values[i] = e.getIntValue();
            i++;
        }
        tag.m_128388_("OriginalPos", keys);
        tag.m_128385_("OriginalIndex", values);
        tag.m_128388_("PlayerPlaced", playerPlaced.toLongArray());

        tag.m_128405_("MaxPhase", maxPhaseReached);
        tag.m_128379_("FirstScoutDone", firstScoutDone);
        tag.m_128379_("JuggernautDropped", juggernautDropped);
        return tag;
    }

    public static InfectionManager load(CompoundTag tag) {
        InfectionManager m = new InfectionManager();
        // A missing NextId reads as 0, so it is raised to at least 1.
        m.nextId = Math.max(1, tag.m_128451_("NextId"));

        // List type 10 selects compound entries.
        ListTag infTag = tag.m_128437_("Infectors", 10);
        for (Tag raw : infTag) {
            CompoundTag t = (CompoundTag) raw;
            InfectorRecord r = new InfectorRecord(t.m_128451_("Id"), t.m_128342_("Entity"),
                    BlockPos.m_122022_(t.m_128454_("Pos")));
            r.alive = t.m_128471_("Alive");
            r.stage = t.m_128451_("Stage");
            r.ageTicks = t.m_128454_("Age");
            for (long p : t.m_128467_("Owned")) {
                r.owned.add(p);
                // The owner map is rebuilt from the owned lists; if two records list the same
                // position, the one loaded later keeps it.
                m.owner.put(p, r.id);
            }
            // Frontiers are restored only for live infectors, matching killInfector, which clears
            // them.
            if (r.alive) for (long p : t.m_128467_("Frontier")) r.addFrontier(p);
            for (Tag relayRaw : t.m_128437_("Relays", 10)) {
                CompoundTag rt = (CompoundTag) relayRaw;
                r.relays.add(new InfectorRecord.Relay(BlockPos.m_122022_(rt.m_128454_("Pos")),
                        rt.m_128451_("Radius"), rt.m_128471_("Pylon")));
            }
            for (long p : t.m_128467_("Turrets")) r.turrets.add(p);
            m.infectors.put(r.id, r);
            m.nextId = Math.max(m.nextId, r.id + 1);
        }

        for (Tag raw : tag.m_128437_("Palette", 10)) {
            BlockState s = NbtUtils.m_129241_((CompoundTag) raw);
            // putIfAbsent keeps the first index when two saved entries load as the same state, so
            // saved indices into the palette still resolve.
            m.paletteIndex.putIfAbsent(s, m.palette.size());
            m.palette.add(s);
        }

        long[] keys = tag.m_128467_("OriginalPos");
        int[] values = tag.m_128465_("OriginalIndex");
        // Only the common length is read if the two saved arrays differ in size.
        for (int i = 0; i < Math.min(keys.length, values.length); i++) {
            m.originals.put(keys[i], values[i]);
        }
        for (long p : tag.m_128467_("PlayerPlaced")) m.playerPlaced.add(p);

        m.maxPhaseReached = tag.m_128451_("MaxPhase");
        m.firstScoutDone = tag.m_128471_("FirstScoutDone");
        m.juggernautDropped = tag.m_128471_("JuggernautDropped");
        return m;
    }
}
