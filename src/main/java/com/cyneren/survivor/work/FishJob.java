package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.phys.Vec3;

// Fishes with a rod from a bank near home while the food stock is low.
public class FishJob extends Job {

    /**
     * water is the source tile fished into; bank is the cell above a solid block beside it, where
     * the survivor stands.
     */
    private BlockPos water, bank;
    private FishingHook hook;
    /**
     * castAt holds the tick of the latest cast, so a cast that gets no bite for 700 ticks is
     * reeled in.
     */
    private int caught, castAt;

    public FishJob(SurvivorEntity s) { super(s); }

    @Override
    public boolean canStart() {
        // needs a rod, low food, a water source near home with air above it
        // and a dry spot on its bank to stand on
        return findSlot(st -> st.m_41720_() instanceof FishingRodItem) >= 0
                || s.m_21205_().m_41720_() instanceof FishingRodItem
                ? HuntJob.foodStock(s) < 24
                && (s.camp() != null || s.isFollowing())
                && (water = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s),
                        12, 3, b -> b.m_60819_().m_205070_(FluidTags.f_13131_)
                                && b.m_60819_().m_76170_())) != null
                && s.f_19853_.m_46859_(water.m_7494_())
                && (bank = scanBank(water)) != null
                : false;
    }

    // a dry, solid block with headroom within three blocks of `water` in a
    // straight line; returns the position to stand on (the block above it)
    private BlockPos scanBank(BlockPos water) {
        // Directions are tried in a fixed order and nearer cells before farther ones, so the first
        // match is the closest bank along the first direction that has one.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            for (int r = 1; r <= 3; r++) {
                BlockPos cand = water.m_5484_(d, r);
                if (s.f_19853_.m_6425_(cand).m_76178_()
                        && s.f_19853_.m_46859_(cand.m_7494_())
                        && s.f_19853_.m_8055_(cand)
                                .m_60783_(s.f_19853_, cand, Direction.UP))
                    return cand.m_7494_();
            }
        }
        return null;
    }

    @Override
    public void start() {
        caught = 0; hook = null;
        hold(st -> st.m_41720_() instanceof FishingRodItem ? 1.0 : Double.NEGATIVE_INFINITY);
    }

    @Override public int timeout() { return 3000; }

    // the bite flag is taken as the synced boolean with the highest data id
    private static boolean biting(FishingHook hook) {
        boolean bite = false;
        int bestPriority = -1;
        for (SynchedEntityData.DataItem<?> item : hook.m_20088_().m_135384_()) {
            if (item.m_135403_() instanceof Boolean b
                    && item.m_135396_().m_135015_() > bestPriority) {
                bestPriority = item.m_135396_().m_135015_();
                bite = b;
            }
        }
        return bite;
    }

    @Override
    public Status tick() {
        // Once a hook is out, a failed walk no longer stops the job, so a cast line is never left
        // unattended.
        if (!walkTo(bank, 1.2) && hook == null)
            return ticks > 600 ? Status.FAILED : Status.RUNNING;
        look(water); // face the water tile
        // A hook that has despawned or broken falls through here and is treated like no hook, so
        // the code may cast again.
        if (hook != null && hook.m_6084_()) {
            SurvivorHands.keepRod(s, hook.m_20182_());
            if (biting(hook)) { SurvivorHands.reelRod(s); hook = null; caught++; }
            else if (ticks - castAt > 700) {
                SurvivorHands.reelRod(s); hook = null; // nothing bit - reel in and cast again
            }
            return Status.RUNNING;
        }
        // Three fish, or 2800 ticks (200 short of the 3000 timeout), ends the job in time to reel
        // in and pick up the drops.
        if (caught >= 3 || ticks > 2800) return finish();
        if (ticks % 20 != 0) return Status.RUNNING; // cast at most once a second
        hook = SurvivorHands.castRod(s,
                Vec3.m_82512_(water).m_82520_(0, 0.6, 0));
        castAt = ticks;
        // A null hook means the cast failed, which ends the job at once; it does not retry every
        // second.
        return hook == null ? finish() : Status.RUNNING;
    }

    private Status finish() {
        // Reel in before collecting drops so a fish hooked at the end still lands near the bank.
        if (hook != null && hook.m_6084_()) SurvivorHands.reelRod(s);
        hook = null;
        collectDrops(bank, 4);
        if (caught > 0) s.memory.note(s, SurvivorMemory.Event.HUNTED,
                caught + " fish off the bank");
        return caught > 0 ? Status.DONE : Status.FAILED;
    }

    @Override
    public void stop() {
        super.stop();
        if (hook != null && hook.m_6084_()) SurvivorHands.reelRod(s);
        hook = null;
    }
}
