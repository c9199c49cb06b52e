/*
 * Unloads a crowded pack in one of three ways, with canStart choosing the phase and container and
 * tick carrying it out over several ticks. Near camp, junk goes to a junk barrel, which is crafted
 * and placed first if missing; otherwise a pack of 22 or more used slots is unloaded into the
 * first camp storage box. Away from camp (following, guarding or beyond 48 of camp), a pack of 24
 * or more slots is unloaded into a chest placed where the survivor stands, after crafting it and a
 * crafting table if needed. Only one stash is recorded at a time, and canStash refuses while one
 * exists.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorMemory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

/**
 * Empties a full pack: junk into a junk barrel (crafted and placed if camp has
 * none), surplus into camp storage, or, when away from camp, into a stash
 * chest placed on the spot. Food, healing, ammo and weapons always stay.
 */
public class StoreJob extends Job {

    private enum Phase { JUNK, STORE, STASH }
    private Phase phase;
    /**
     * The container to fill; null while a barrel still has to be made.
     */
    private BaseContainerBlockEntity target;
    /**
     * True when canStart found no junk barrel, so tick must craft and place one before storing.
     */
    private boolean makingBarrel;
    /**
     * Crafting table used for the stash crate; cleared by canStash and found or placed lazily in
     * stash.
     */
    private BlockPos table;

    public StoreJob(SurvivorEntity s) { super(s); }

    private boolean hasJunk() {
        return findSlot(st -> !st.m_41619_() && s.knowledge().isJunk(st)) >= 0;
    }

    private int usedSlots() {
        int n = 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) if (!s.inventory().m_8020_(i).m_41619_()) n++;
        return n;
    }

    /**
     * Lets the work goal offer this job while the survivor follows or guards, which is when the
     * stash path applies.
     */
    @Override public boolean whileFollowing() { return true; }

    @Override public boolean canStart() {
        if (s.camp() == null) return false;
        // Away from camp only the stash path is considered, never junk or storage.
        if (s.isFollowing() || s.order == Order.GUARD || !s.m_20183_().m_123314_(s.camp(), 48)) return canStash();   // away from home
        // Junk is checked before pack fullness. If junk exists but there is no barrel and no way
        // to make one, this returns false even with a full pack.
        if (hasJunk()) {
            phase = Phase.JUNK;
            target = SurvivorCamp.junkBarrel(s);
            makingBarrel = target == null;
            // Making a barrel needs it to be craftable and a crafting table within 16 of camp, the
            // same search tick repeats.
            return target != null || SurvivorCrafting.canMake(s, Items.f_42768_, true) && SurvivorCamp.craftingTable(s, 16) != null;
        }
        if (usedSlots() >= 22) {
            List<BaseContainerBlockEntity> boxes = SurvivorCamp.storage(s);
            // With no storage box the job does not start.
            if (boxes.isEmpty()) return false;
            phase = Phase.STORE;
            target = boxes.get(0);
            makingBarrel = false;
            return true;
        }
        return false;
    }

    /** With a near-full pack away from camp: place a chest where they are,
     *  crafting it first (and a crafting table if none is close) when needed. */
    private boolean canStash() {
        // Needs the stash option on, no stash already recorded and at least 24 used slots.
        if (!NeoConfig.SURVIVOR_STASH_WHEN_FULL.get() || s.stashAt != null || usedSlots() < 24) return false;
        phase = Phase.STASH;
        table = null;
        if (findSlot(st -> st.m_150930_(Items.f_42009_)) >= 0) return true;
        // The crate must be craftable and a table must be obtainable: one in the pack, one placed
        // nearby, or one craftable.
        return SurvivorCrafting.canMake(s, Items.f_42009_, true)
                && (findSlot(st -> st.m_150930_(Items.f_41960_)) >= 0
                    || SurvivorCamp.nearestBlock(s.f_19853_, s.m_20183_(), 6, 3, st -> st.m_60713_(Blocks.f_50091_)) != null
                    || SurvivorCrafting.canMake(s, Items.f_41960_, false));
    }

    /**
     * Each call does one step and returns RUNNING, so a full stash takes several ticks: place a
     * table, then walk and craft the crate, then place and fill it.
     */
    private Status stash() {
        if (findSlot(st -> st.m_150930_(Items.f_42009_)) < 0) {        // make the crate
            if (table == null) table = SurvivorCamp.nearestBlock(s.f_19853_, s.m_20183_(), 6, 3, st -> st.m_60713_(Blocks.f_50091_));
            if (table == null) {
                if (findSlot(st -> st.m_150930_(Items.f_41960_)) < 0
                        && SurvivorCrafting.craft(s, Items.f_41960_, false).m_41619_()) return Status.FAILED;
                int t = findSlot(st -> st.m_150930_(Items.f_41960_));
                BlockPos spot = freeSpotNear(s.m_20183_(), 1, 3);
                if (t < 0 || spot == null) return Status.FAILED;
                holdSlot(t);
                if (!placeOn(spot)) return Status.FAILED;
                // The placed block sits one above spot, so the table position is taken from there;
                // the chest lookup below uses the same offset.
                table = spot.m_7494_().m_7949_();
                return Status.RUNNING;
            }
            // Reaching the table gets 300 ticks in all.
            if (!walkTo(table, 2.5)) return ticks > 300 ? Status.FAILED : Status.RUNNING;
            if (SurvivorCrafting.craft(s, Items.f_42009_, true).m_41619_()) return Status.FAILED;
            return Status.RUNNING;                            // next pass places it
        }
        BlockPos spot = freeSpotNear(s.m_20183_(), 1, 3);
        int box = findSlot(st -> st.m_150930_(Items.f_42009_));
        if (spot == null || box < 0) return Status.FAILED;
        holdSlot(box);
        if (!placeOn(spot)) return Status.FAILED;
        if (!(s.f_19853_.m_7702_(spot.m_7494_()) instanceof BaseContainerBlockEntity c)) return Status.FAILED;
        SurvivorCamp.open(s, c);
        storeSurplus(c);
        // Recording the stash also stops canStash from starting another.
        s.stashAt = spot.m_7494_().m_7949_();
        s.say("stash");
        s.memory.note(s, SurvivorMemory.Event.BUILT, "a stash chest out in the field");
        return Status.DONE;
    }

    @Override public Status tick() {
        if (phase == Phase.STASH) return stash();
        if (makingBarrel) {
            // The table is searched again on each tick, and a missing table fails the job.
            BlockPos table = SurvivorCamp.craftingTable(s, 16);
            if (table == null) return Status.FAILED;
            // No walk limit here; the goal's overall job timeout ends a walk that never arrives.
            if (!walkTo(table, 2.5)) return Status.RUNNING;
            if (SurvivorCrafting.craft(s, Items.f_42768_, true).m_41619_()) return Status.FAILED;
            BlockPos spot = freeSpotNear(s.camp(), 3, 6);
            int barrel = findSlot(st -> st.m_150930_(Items.f_42768_));
            if (spot == null || barrel < 0) return Status.FAILED;
            holdSlot(barrel);
            if (!placeOn(spot)) return Status.FAILED;
            if (!(s.f_19853_.m_7702_(spot.m_7494_()) instanceof BaseContainerBlockEntity b)) return Status.FAILED;
            // Naming the barrel "Junk" marks it as the barrel.
            b.m_58638_(Component.m_237113_("Junk"));
            s.memory.note(s, SurvivorMemory.Event.BUILT, "a junk barrel");
            target = b;
            makingBarrel = false;
            // Storing starts on a later tick, now with the barrel as target.
            return Status.RUNNING;
        }
        // Fails if the target container has been removed since it was chosen.
        if (target == null || target.m_58901_()) return Status.FAILED;
        if (!walkTo(target.m_58899_(), 2.3)) return ticks > 800 ? Status.FAILED : Status.RUNNING;
        look(target.m_58899_());
        // Items move only on every sixth tick after arrival.
        if (ticks % 6 != 0) return Status.RUNNING;
        SurvivorCamp.open(s, target);
        boolean moved = phase == Phase.JUNK ? storeJunk(target) : storeSurplus(target);
        // DONE only if at least one item actually moved, so a full container fails the job.
        return moved ? Status.DONE : Status.FAILED;
    }

    private boolean storeJunk(Container barrel) {
        boolean any = false;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            if (st.m_41619_() || !s.knowledge().isJunk(st)) continue;
            String name = st.m_41786_().getString();        // taken before storing empties the stack
            ItemStack rest = SurvivorCamp.store(barrel, st);
            // The slot takes whatever the barrel could not hold; a stack counts as junked only
            // when all of it fit.
            s.inventory().m_6836_(i, rest);
            if (rest.m_41619_()) {
                s.memory.note(s, SurvivorMemory.Event.JUNKED, name);
                any = true;
            }
        }
        if (any) s.say("junk");
        return any;
    }

    private boolean storeSurplus(Container chest) {
        // Keep counts are summed across stacks of the same item, so the limit is per item, not per
        // stack.
        Map<Item, Integer> kept = new HashMap<>(); // how many of each item stay in the pack
        boolean any = false;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            if (st.m_41619_()) continue;
            SurvivorGear.Kind k = SurvivorGear.kind(st, s.knowledge());
            if (k == SurvivorGear.Kind.FOOD || k == SurvivorGear.Kind.HEALING || k == SurvivorGear.Kind.AMMO
                    || k == SurvivorGear.Kind.RANGED || k == SurvivorGear.Kind.MELEE || k == SurvivorGear.Kind.THROWABLE) continue;
            // Tools, armour and shields keep one; building material keeps 64 during a project;
            // everything else keeps 16.
            int keep = k == SurvivorGear.Kind.TOOL || k == SurvivorGear.Kind.ARMOR || k == SurvivorGear.Kind.SHIELD ? 1
                    : s.project != null && FetchJob.BUILD.test(st) ? 64 : 16;     // building material stays on hand during a project
            int have = kept.getOrDefault(st.m_41720_(), 0);
            // With keep 16 and stacks of 10, 10 and 64: the first gives spare 0 and kept 10, the
            // second spare 4 and kept 16, and the third spare 64, so all 64 go.
            int spare = Math.max(0, have + st.m_41613_() - keep);
            kept.put(st.m_41720_(), Math.min(keep, have + st.m_41613_()));
            if (spare <= 0) continue;
            ItemStack out = st.m_41620_(Math.min(spare, st.m_41613_()));
            ItemStack rest = SurvivorCamp.store(chest, out);
            if (!rest.m_41619_()) st.m_41769_(rest.m_41613_());       // chest full: keep what didn't fit
            // Partly stored stacks still count as progress.
            if (rest.m_41613_() < out.m_41613_()) any = true;
        }
        // One inventory call follows after every stack has been edited.
        s.inventory().m_6596_();
        return any;
    }
}
