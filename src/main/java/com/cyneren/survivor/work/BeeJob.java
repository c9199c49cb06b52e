/*
 * Keeps bees at a survivor's camp in two modes chosen by canStart. Placing puts an f_42786_ item
 * down near camp when bees are close but no BeehiveBlock is near. Harvesting picks a hive whose
 * f_49564_ value is at least 5, when a bottle or shears are carried. When placing is false, tick
 * walks to the hive and tries once to set an f_42781_ item on the ground below it. Then, every 6
 * ticks, it uses the bottle or shears on the hive and collects drops. nextScan keeps canStart from
 * running these searches more often than once per 600 ticks.
 */
package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Bee;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BeehiveBlock;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Places a hive at camp when bees are around, and harvests full hives with bottles or shears. */
public class BeeJob extends Job {
    private BlockPos hive;
    /**
     * A tick-count gate. It is set to f_19797_ + 600 whenever a search in canStart runs, even one
     * that finds no hive. The check returns early without setting it when neither tool is carried.
     */
    private int nextScan;
    /**
     * smoked makes the campfire attempt happen at most once per harvest. placing picks the tick
     * branch.
     */
    private boolean smoked, placing;

    public BeeJob(SurvivorEntity s) { super(s); }

    @Override
    public boolean canStart() {
        if (s.camp() == null || s.isFollowing() || s.f_19797_ < nextScan) {
            return false;
        }
        // first: bees are near the camp but it has no hive yet
        if (findSlot(st -> st.m_150930_(Items.f_42786_)) >= 0
                && !s.f_19853_.m_45976_(Bee.class,
                        new AABB(s.camp()).m_82377_(24, 8, 24)).isEmpty()
                && SurvivorCamp.nearestBlock(s.f_19853_, s.camp(), 12, 4,
                        st -> st.m_60734_() instanceof BeehiveBlock) == null) {
            nextScan = s.f_19797_ + 600;
            placing = true;
            hive = null;
            return true;
        }
        // otherwise: harvest a full one
        placing = false;
        // a bottle for honey, or shears for honeycomb
        boolean jar = findSlot(st -> st.m_150930_(Items.f_42590_)) >= 0;
        boolean shears = findSlot(st -> st.m_150930_(Items.f_42574_)) >= 0;
        if (!jar && !shears) {
            return false;
        }
        nextScan = s.f_19797_ + 600;
        // The search centres on SurvivorCamp.home(s) rather than on camp(), and passes 20 and 6.
        hive = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s), 20, 6,
                st -> st.m_60734_() instanceof BeehiveBlock && st.m_61143_(BeehiveBlock.f_49564_) >= 5);
        smoked = false;
        return hive != null;
    }

    @Override
    public Status tick() {
        if (placing) {
            // canStart sets hive to null. The first free spot is stored in hive, so freeSpotNear
            // runs only once and later ticks keep walking to the same spot.
            BlockPos spot = hive != null ? hive : freeSpotNear(s.camp(), 3, 7);
            if (spot == null) {
                return Status.FAILED;
            }
            hive = spot;
            if (!walkTo(spot, 2.5)) {
                return ticks > 400 ? Status.FAILED : Status.RUNNING;
            }
            int slot = findSlot(st -> st.m_150930_(Items.f_42786_));
            if (slot < 0) {
                return Status.FAILED;
            }
            holdSlot(slot);
            s.m_6674_(InteractionHand.MAIN_HAND);
            boolean ok = SurvivorHands.useOn(s, spot, Direction.UP).m_19077_();
            holdSlot(slot);
            if (ok) {
                s.memory.note(s, SurvivorMemory.Event.BUILT, "a beehive at camp for the bees");
            }
            return ok ? Status.DONE : Status.FAILED;
        }
        BlockState hs = s.f_19853_.m_8055_(hive);
        // Checked on every tick: if the hive is gone or its value falls below 5, the job fails.
        if (!(hs.m_60734_() instanceof BeehiveBlock) || hs.m_61143_(BeehiveBlock.f_49564_) < 5) {
            return Status.FAILED; // used up since we found it
        }
        // Work goes on when walkTo reports arrival or the m_146892_ position is within 4.2 of the
        // hive centre. Otherwise it fails after 600 ticks.
        if (!walkTo(hive, 3.0) && s.m_146892_().m_82554_(Vec3.m_82512_(hive)) > 4.2) {
            return ticks > 600 ? Status.FAILED : Status.RUNNING;
        }
        nearEnough();
        s.m_21573_().m_26573_();
        look(hive);
        // Tried only when CampfireBlock.m_51248_ is false for the hive, and only once per harvest.
        if (!smoked && !CampfireBlock.m_51248_(s.f_19853_, hive)) {
            smoked = true;
            int fire = findSlot(st -> st.m_150930_(Items.f_42781_));
            // the first solid block below the hive, to set a campfire on
            BlockPos ground = null;
            // Checks 1 to 5 blocks down and stops at the first block for which m_46859_ is false.
            for (int dy = 1; dy <= 5; dy++) {
                BlockPos below = hive.m_6625_(dy);
                if (!s.f_19853_.m_46859_(below)) {
                    ground = below;
                    break;
                }
            }
            // The spot directly under the hive is rejected. Example: hive at y=70 and first solid
            // block at y=67 gives ground 67 and the item is used on its top. A solid block at y=69
            // is skipped. RUNNING is returned so the harvest waits for the next tick.
            if (fire >= 0 && ground != null && !ground.equals(hive.m_7495_())
                    && s.f_19853_.m_46859_(ground.m_7494_())) {
                holdSlot(fire);
                s.m_6674_(InteractionHand.MAIN_HAND);
                SurvivorHands.useOn(s, ground, Direction.UP);
                holdSlot(fire);
                return Status.RUNNING;
            }
        }
        // Uses on the hive happen only when ticks is a multiple of 6.
        if (ticks % 6 != 0) {
            return Status.RUNNING;
        }
        // honey before comb
        boolean jar = findSlot(st -> st.m_150930_(Items.f_42590_)) >= 0;
        int slot = findSlot(st -> st.m_150930_(jar ? Items.f_42590_ : Items.f_42574_));
        if (slot < 0) {
            return Status.FAILED;
        }
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        // The face is picked from the horizontal offset between the survivor and the hive centre,
        // with y set to 0.
        Direction face = Direction.m_122366_(s.m_20185_() - hive.m_123341_() - 0.5, 0,
                s.m_20189_() - hive.m_123343_() - 0.5);
        boolean ok = SurvivorHands.useOn(s, hive, face).m_19077_();
        holdSlot(slot);
        // Drops within 4 are collected whether or not the use succeeded.
        collectDrops(hive, 4);
        if (!ok) {
            return Status.FAILED;
        }
        s.memory.note(s, SurvivorMemory.Event.FARMED,
                jar ? "bottled honey from the hive" : "cut honeycomb from the hive");
        return Status.DONE;
    }
}
