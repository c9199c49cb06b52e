/*
 * Picks a trap kind, a site and a standing tile in canStart, then builds the trap from that tile
 * in tick. canStart fixes kind, spot and stand, and tick reads them: a web is one placement, while
 * a pit is dug two blocks deep over stages 0 and 1 and then filled twice. Trap counts around camp
 * come from a scan at most every 1200 ticks and rise by one on each success, so the cap of six
 * holds between scans.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

/**
 * Lays traps on the approach to camp: a cobweb, or a two-deep pit dug out
 * and filled with powder snow. Placed from a neighbouring tile. Stops once
 * six of a kind are found around camp.
 */
public class SnareJob extends Job {

    private enum Kind { WEB, SNOW }
    private Kind kind;
    private BlockPos spot, stand;
    /**
     * stage runs 0, 1, 2 for pits only; nextScan is the tick count at which the area around camp
     * is counted again.
     */
    private int stage, nextScan, webs, snows;

    public SnareJob(SurvivorEntity s) { super(s); }

    @Override public boolean canStart() {
        if (!NeoConfig.SURVIVOR_TRAPPING.get()
                || !NeoConfig.SURVIVOR_GRIEFING.get()
                || s.camp() == null || s.isFollowing()) return false;
        boolean web = NeoConfig.SURVIVOR_COBWEB_TRAPS.get()
                && findSlot(st -> st.m_150930_(Items.f_41863_)) >= 0;
        // The snow kind needs its fill item and also a pickaxe or shovel, because the pit has to
        // be dug first.
        boolean snow = NeoConfig.SURVIVOR_POWDER_SNOW_TRAPS.get()
                && findSlot(st -> st.m_150930_(Items.f_151055_)) >= 0
                && count(st -> st.m_41720_() instanceof PickaxeItem || st.m_41720_() instanceof ShovelItem) > 0;
        if (!web && !snow) return false;
        // The box is 31 by 7 by 31, which is 29,791 blocks, so the scan is rationed to once per
        // 1200 ticks; the counts are zeroed first so each scan starts fresh.
        if (s.f_19797_ >= nextScan) {
            nextScan = s.f_19797_ + 1200;
            snows = webs = 0;
            BlockPos c = s.camp();
            for (BlockPos p : BlockPos.m_121940_(c.m_7918_(-15, -3, -15), c.m_7918_(15, 3, 15))) {
                if (s.f_19853_.m_8055_(p).m_60713_(Blocks.f_50033_)) webs++;
                else if (s.f_19853_.m_8055_(p).m_60713_(Blocks.f_152499_)) snows++;
            }
        }
        // Pits win over webs. With both possible, snows 6 and webs 2 gives WEB, and with both at 6
        // the job does not start.
        kind = snow && snows < 6 ? Kind.SNOW : web && webs < 6 ? Kind.WEB : null;
        if (kind == null) return false;
        spot = pickSpot();
        stage = 0;
        if (spot == null) return false;
        BlockPos at = kind == Kind.WEB ? spot : spot.m_7494_();   // stand level beside the web or the pit's mouth
        stand = null;
        // The first horizontal neighbour that is open, has open headroom and passes the same floor
        // test as pickSpot becomes the stand; without one the trap could not be placed from beside
        // it.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos n = at.m_121945_(d);
            if (s.f_19853_.m_46859_(n) && s.f_19853_.m_46859_(n.m_7494_())
                    && s.f_19853_.m_8055_(n.m_7495_()).m_60783_(s.f_19853_, n.m_7495_(), Direction.UP)) {
                stand = n; break;
            }
        }
        return stand != null;
    }

    /** A reachable open tile nine to thirteen blocks from camp, toward the last threat seen if any. */
    private BlockPos pickSpot() {
        BlockPos c = s.camp();
        // Twenty random tries; null if none yields a reachable site.
        for (int i = 0; i < 20; i++) {
            // Bearing is toward the threat give or take 0.8 radians. For example, a threat due +x
            // of camp with a random value of 0.5 gives bearing 0, and r = 11 puts the column at
            // camp + (11, 0, 0).
            double bearing = s.threatSeen != null
                    ? Math.atan2(s.threatSeen.m_123343_() - c.m_123343_(), s.threatSeen.m_123341_() - c.m_123341_()) + (s.m_217043_().m_188500_() - 0.5) * 1.6
                    : s.m_217043_().m_188500_() * Math.PI * 2;
            int r = 9 + s.m_217043_().m_188503_(5);
            BlockPos col = c.m_7918_((int) Math.round(Math.cos(bearing) * r), 0, (int) Math.round(Math.sin(bearing) * r));
            for (int dy = 3; dy >= -3; dy--) {      // search the column from three above camp level to three below
                BlockPos p = col.m_6630_(dy);
                // Only the highest open tile in the column is tested: any later rejection breaks
                // out to the next try instead of looking lower.
                if (!s.f_19853_.m_46859_(p) || !s.f_19853_.m_46859_(p.m_7494_())
                        || !s.f_19853_.m_8055_(p.m_7495_()).m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)) continue;
                if (s.f_19853_.m_8055_(p.m_7495_()).m_60713_(Blocks.f_152481_) || s.f_19853_.m_8055_(p.m_7495_()).m_60713_(Blocks.f_50093_)
                        || kind == Kind.SNOW && !SurvivorHands.mayBreak(s, p.m_7495_())) break;
                if (kind == Kind.SNOW && !SurvivorHands.mayBreak(s, p.m_6625_(2))) break;  // the pit's bottom block
                Path pp = s.m_21573_().m_7864_(p, 1);
                // For a pit the spot is the floor block under the open tile, so the pit is spot
                // and the block below it.
                if (pp != null && pp.m_77403_()) return kind == Kind.WEB ? p : p.m_7495_();
                break;
            }
        }
        return null;
    }

    @Override public Status tick() {
        // Walking gets 600 ticks in all before giving up.
        if (!walkTo(stand, 0.8)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
        s.m_21573_().m_26573_();
        look(spot);
        if (kind == Kind.WEB) {
            int w = findSlot(st -> st.m_150930_(Items.f_41863_));
            if (w < 0) return Status.FAILED;
            holdSlot(w);
            s.m_6674_(InteractionHand.MAIN_HAND);
            // Used on the block under spot, facing up, so the web lands in spot itself.
            boolean ok = SurvivorHands.useOn(s, spot.m_7495_(), Direction.UP).m_19077_();
            holdSlot(w);
            if (!ok) return Status.FAILED;
            webs++;
            s.memory.note(s, SurvivorMemory.Event.BUILT, "cobwebs out on the approach");
            return Status.DONE;
        }
        if (stage == 0) {                   // dig out the top half
            hold(st -> st.m_41619_() ? 0.0 : st.m_41691_(s.f_19853_.m_8055_(spot)));
            // A spot that is already open counts as dug; otherwise the stage holds until dig
            // reports success.
            if (s.f_19853_.m_46859_(spot) || dig(spot)) stage = 1;
            return Status.RUNNING;
        }
        if (stage == 1) {                   // then the floor under it
            hold(st -> st.m_41619_() ? 0.0 : st.m_41691_(s.f_19853_.m_8055_(spot.m_7495_())));
            if (s.f_19853_.m_46859_(spot.m_7495_()) || dig(spot.m_7495_())) stage = 2;
            return Status.RUNNING;
        }
        // Fills happen only every sixth tick.
        if (ticks % 6 != 0) return Status.RUNNING;
        // The lower cell is filled first; once it is no longer open, the next fill goes into spot,
        // and that second fill finishes the pit.
        BlockPos fill = s.f_19853_.m_46859_(spot.m_7495_()) ? spot.m_7495_() : spot;
        int b = findSlot(st -> st.m_150930_(Items.f_151055_));
        // Running out of fill items after the first fill fails the job with only the bottom
        // filled.
        if (b < 0) return Status.FAILED;
        holdSlot(b);
        s.m_6674_(InteractionHand.MAIN_HAND);
        boolean ok = SurvivorHands.useOn(s, fill.m_7495_(), Direction.UP).m_19077_();
        holdSlot(b);
        if (!ok) return Status.FAILED;
        if (fill.equals(spot)) {            // both buckets in
            snows++;
            s.memory.note(s, SurvivorMemory.Event.BUILT, "a powder snow pit on the way in");
            return Status.DONE;
        }
        return Status.RUNNING;
    }
}
