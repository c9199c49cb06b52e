package com.cyneren.survivor.work;

import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.CampfireBlockEntity;

/**
 * Put raw food from the bag on the camp campfire and collect it once cooked.
 * If the camp has no campfire, craft one at the crafting table and place it
 * near camp first.
 */
public class CookJob extends Job {
    private BlockPos fire;       // the campfire (placed or found)
    private int placed;          // items put on this trip
    private int waitUntil;       // job tick to collect at
    private boolean building;    // crafting and placing the campfire first

    public CookJob(SurvivorEntity s) { super(s); }

    // May run while following.
    @Override public boolean whileFollowing() { return true; }
    // A hunt order is about food, and cooking serves it.
    @Override public boolean canStartOrdered(Order o) {
        return o == Order.HUNT && canStart();
    }

    /** A slot with food to cook, or -1. */
    private int rawSlot() {
        // The probe is looked up once per call, so every slot is judged against the same campfire
        // or against none.
        CampfireBlockEntity probe = SurvivorCamp.campfire(s);
        // With a camp campfire, anything it has a recipe for counts; without
        // one, only edible raw meat.
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            ItemStack st = s.inventory().m_8020_(i);
            if (st.m_41619_()) continue;
            // A camp campfire decides by its own recipes, so any cookable item qualifies; without
            // one, the stack must be edible and also on the fixed meat list.
            if (probe != null ? probe.m_59051_(st).isPresent()
                              : (st.m_41614_() && isRawMeat(st)))
                return i;
        }
        return -1;
    }

    private static boolean isRawMeat(ItemStack st) {
        return st.m_150930_(Items.f_42579_) || st.m_150930_(Items.f_42485_) || st.m_150930_(Items.f_42581_)
            || st.m_150930_(Items.f_42658_) || st.m_150930_(Items.f_42697_) || st.m_150930_(Items.f_42526_)
            || st.m_150930_(Items.f_42527_) || st.m_150930_(Items.f_42620_) || st.m_150930_(Items.f_41910_);
    }

    @Override public boolean canStart() {
        if (rawSlot() < 0) return false;
        CampfireBlockEntity cf = SurvivorCamp.campfire(s);
        // An existing campfire clears building, so a building flag left over from an earlier run
        // cannot trigger a second campfire.
        if (cf != null) { fire = cf.m_58899_(); building = false; return true; }
        // No campfire: craft one at the camp's table and place it. Not while
        // following - that needs a camp of its own.
        building = !s.isFollowing() && s.camp() != null
            && SurvivorCrafting.canMake(s, Items.f_42781_, true)
            && SurvivorCamp.craftingTable(s, 12) != null;
        return building;
    }

    @Override public void start() { placed = 0; waitUntil = 0; }

    /** Room for the cooking plus the campfire-building detour if it comes to that. */
    @Override public int timeout() { return 1500; }

    @Override public Status tick() {
        if (building) {
            // Craft a campfire at the table and set it down near camp.
            if (findSlot(st -> st.m_150930_(Items.f_42781_)) < 0) {
                BlockPos table = SurvivorCamp.craftingTable(s, 12);
                if (table == null) return Status.FAILED;
                if (!walkTo(table, 2.5)) return Status.RUNNING;
                if (SurvivorCrafting.craft(s, Items.f_42781_, true).m_41619_()) return Status.FAILED;
            }
            // The spot is searched around the camp rather than around the survivor, so the
            // campfire ends up near camp even when crafting happened elsewhere.
            BlockPos spot = freeSpotNear(s.camp(), 2, 5);
            int slot = findSlot(st -> st.m_150930_(Items.f_42781_));
            if (spot == null || slot < 0) return Status.FAILED;
            // Walk next to the spot before placing.
            if (!walkTo(spot, 3.0)) return Status.RUNNING;
            holdSlot(slot);
            if (!placeOn(spot)) return Status.FAILED;
            s.memory.note(s, SurvivorMemory.Event.BUILT, "a campfire");
            s.say("built");
            building = false;
            // The fire is one block above the spot, because placeOn sets the campfire on top of
            // the chosen block.
            fire = spot.m_7494_();
            // Returning RUNNING hands the next tick to the cooking branch with fire now set.
            return Status.RUNNING;
        }

        // Pattern matching also fails when fire is null or the block has changed, so a broken or
        // replaced campfire ends the job.
        if (!(s.f_19853_.m_7702_(fire) instanceof CampfireBlockEntity cf))
            return Status.FAILED; // fire gone

        // The walk may take up to 600 job ticks; after that the job fails instead of waiting out
        // the full 1500 timeout.
        if (!walkTo(fire, 2.2)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
        look(fire);
        if (waitUntil == 0) {
            // Lay raw food on the fire one item every 8 ticks, up to 4 while
            // it has free slots.
            if (ticks % 8 != 0) return Status.RUNNING;
            int slot = rawSlot();
            if (slot < 0 || placed >= 4
                || !cf.m_59065_().stream().anyMatch(ItemStack::m_41619_)) {
                // Nothing more to lay on: wait for what is on the fire.
                if (placed == 0) return Status.FAILED;
                s.memory.note(s, SurvivorMemory.Event.ATE,
                    "a meal cooked over the fire");
                // Collection waits 640 ticks at most; an empty fire (line 123) can end the wait
                // sooner.
                waitUntil = ticks + 640;
                return Status.RUNNING;
            }
            holdSlot(slot);
            s.m_6674_(InteractionHand.MAIN_HAND);
            // The count goes up only when the use is accepted, so a refused placement does not use
            // up one of the four.
            if (SurvivorHands.useOn(s, fire, Direction.UP).m_19077_()) placed++;
            holdSlot(slot); // keep holding the rest of the stack
            return Status.RUNNING;
        }

        boolean empty = cf.m_59065_().stream().allMatch(ItemStack::m_41619_);
        // Any food still on the fire keeps the job waiting until waitUntil; once the fire is
        // empty, the drops are collected at once.
        if (!empty && ticks <= waitUntil) return Status.RUNNING;
        // Cooked (or timed out): pick it back up.
        return collectDrops(fire, 3.0) ? Status.DONE : Status.RUNNING;
    }
}
