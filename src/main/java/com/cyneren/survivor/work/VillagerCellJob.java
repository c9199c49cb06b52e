/*
 * Runs a survivor job that picks a villager near camp and walls it into an eleven-piece cell,
 * first ferrying it by boat when it is far away. canStart chooses the target and the starting
 * phase. tick then sends each tick to boat, ride or box according to phase, and each phase hands
 * over by reassigning phase, so BOAT leads to RIDE and RIDE leads to BOX. The fields carry state
 * across ticks: the villager, the boat, the cell position at, its front direction, and the
 * counters that put limits on each phase. stop breaks any boat that is still alive and takes its
 * drop back.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Trading cell for a nearby villager: boat the villager home if it is far from
 * camp, then wall it into a one-block cell with a workstation in the front wall.
 */
public class VillagerCellJob extends Job {
    /**
     * BOAT and RIDE only run when canStart finds the villager far from camp; otherwise the job
     * goes straight to BOX.
     */
    private enum Phase { BOAT, RIDE, BOX }

    private Villager villager;
    private Phase phase;
    /**
     * Null until a boat is found next to the villager after a use, and null again once the boat is
     * broken in ride or stop.
     */
    @Nullable private Boat boat;
    private Direction front;
    private BlockPos at;
    /**
     * Acts as a flag: 0 before the first building pass in box, then set to 1 and never raised
     * further.
     */
    private int placed;
    /**
     * Counts boat placement attempts; the sixth attempt fails the job.
     */
    private int tries;
    private int boatTicks;
    /**
     * The ticks value at which boxing began. It stays 0 when canStart picks BOX directly, so box's
     * 45- and 75-second limits then count from tick 0.
     */
    private int boxStart;

    public VillagerCellJob(SurvivorEntity s) { super(s); }

    /**
     * Returns false as soon as any of the four horizontal neighbours of the villager's position
     * has a shape passing m_83281_, and true only when none of them does.
     */
    public static boolean inCell(Villager villager) {
        BlockPos deck = villager.m_20183_();
        for (Direction d : Direction.Plane.HORIZONTAL)
            if (villager.f_19853_.m_8055_(deck.m_121945_(d))
                    .m_60812_(villager.f_19853_, deck.m_121945_(d)).m_83281_()) return false;
        return true;
    }

    /**
     * Counts stacks of non-falling block items whose default state passes m_60838_ at
     * BlockPos.f_121853_ and that are on the same item list put draws from.
     */
    private int buildingBlocks() {
        return count(st -> st.m_41720_() instanceof BlockItem bi
                && bi.m_40614_().m_49966_().m_60838_(s.f_19853_, BlockPos.f_121853_)
                && !(bi.m_40614_() instanceof FallingBlock)
                && (st.m_150930_(Items.f_41904_) || st.m_150930_(Items.f_42594_)
                || st.m_204117_(ItemTags.f_13168_) || st.m_150930_(Items.f_41905_)
                || st.m_150930_(Items.f_42018_) || st.m_150930_(Items.f_151035_)));
    }

    @Override
    public boolean canStart() {
        // Bails out on either config switch, on a missing camp, while following, or when m_20159_
        // holds for the survivor.
        if (!NeoConfig.SURVIVOR_TRADING_HALLS.get() || !NeoConfig.SURVIVOR_GRIEFING.get()
                || s.camp() == null || s.isFollowing() || s.m_20159_()) return false;
        if (buildingBlocks() < 11) return false; // one block per cell piece
        // Candidates lie within 40 blocks horizontally and 8 vertically of home. They must pass
        // the liveness and state checks, must not already be in a cell, and must not have
        // profession f_35596_.
        List<Villager> free = s.f_19853_.m_6443_(Villager.class,
                new AABB(SurvivorCamp.home(s)).m_82377_(40, 8, 40),
                v -> v.m_6084_() && !v.m_6162_() && !v.m_5803_() && !v.m_20159_() && !inCell(v)
                        && v.m_7141_().m_35571_() != VillagerProfession.f_35596_);
        // Cells are counted in a smaller 24-block box, and no new job starts once six villagers
        // there are housed.
        long housed = s.f_19853_.m_6443_(Villager.class,
                new AABB(SurvivorCamp.home(s)).m_82377_(24, 8, 24), VillagerCellJob::inCell).size();
        if (free.isEmpty() || housed >= 6) return false;
        // Takes whichever villager the entity query returns first.
        villager = free.get(0);
        // Far means not within 16 blocks of s.camp(), which is measured from a different point
        // than the home-centred search. The boat route needs a boat item up front.
        boolean far = !villager.m_20183_().m_123314_(s.camp(), 16);
        if (far && findSlot(st -> st.m_41720_() instanceof BoatItem) < 0) return false;
        phase = far ? Phase.BOAT : Phase.BOX;
        placed = 0; tries = 0; boat = null; boxStart = 0;
        return true;
    }

    /**
     * 2400 ticks, which is 120 seconds at the 20 ticks per second the other limits in this class
     * assume.
     */
    @Override public int timeout() { return 20 * 120; }

    @Override
    public Status tick() {
        if (villager == null || !villager.m_6084_()) return Status.FAILED;
        return switch (phase) {
            case BOAT -> boat();
            case RIDE -> ride();
            case BOX -> box();
        };
    }

    private Status boat() {
        if (boat == null) {
            // Gives up if the villager is still not within 2.5 after 600 ticks, counted on the
            // job's ticks.
            if (!walkTo(villager.m_20183_(), 2.5)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
            // Only tries a placement every tenth tick, which leaves time for the previous boat to
            // appear before the next one is placed.
            if (ticks % 10 != 0) return Status.RUNNING;
            int slot = findSlot(st -> st.m_41720_() instanceof BoatItem);
            if (slot < 0 || ++tries > 5) return Status.FAILED;
            holdSlot(slot);
            s.m_6674_(InteractionHand.MAIN_HAND);
            // Aim beside the villager, turning further to alternating sides on each retry.
            Vec3 toUs = s.m_20182_().m_82546_(villager.m_20182_())
                    .m_82542_(1, 0, 1).m_82541_().m_82524_((float) ((tries - 1) * 0.6 * (tries % 2 == 0 ? 1 : -1)));
            // Places the target 1.3 along that direction from the villager and 0.1 above it.
            Vec3 pop = villager.m_20182_().m_82549_(toUs.m_82490_(1.3)).m_82520_(0, 0.1, 0);
            SurvivorHands.use(s, pop);
            holdSlot(slot);
            // Adopts the first boat found within 1.5 of the villager's box that passes the
            // m_20197_ emptiness check. If none is found, boat stays null and the next tenth tick
            // tries again.
            boat = s.f_19853_.m_6443_(Boat.class, villager.m_20191_().m_82400_(1.5),
                    b -> b.m_20197_().isEmpty()).stream().findFirst().orElse(null);
            boatTicks = 0;
            return Status.RUNNING;
        }
        if (!boat.m_6084_()) return Status.FAILED;
        if (!villager.m_20159_()) {
            // Push the villager toward the boat until it boards.
            Vec3 to = boat.m_20182_().m_82546_(villager.m_20182_()).m_82542_(1, 0, 1);
            // Pushes at 0.08 per tick, and only while the boat is more than 0.1 away horizontally
            // (squared length above 0.01).
            if (to.m_82556_() > 0.01) villager.m_5997_(to.m_82541_().f_82479_ * 0.08, 0, to.m_82541_().f_82481_ * 0.08);
            // Allows 200 pushing ticks before failing.
            return ++boatTicks > 200 ? Status.FAILED : Status.RUNNING;
        }
        // The survivor walks to within 2 of the boat before calling m_7998_.
        if (s.m_20270_(boat) > 2.0F) { walkTo(boat.m_20183_(), 1.5); return Status.RUNNING; }
        s.m_7998_(boat, true);
        phase = Phase.RIDE;
        return Status.RUNNING;
    }

    private Status ride() {
        // The ride fails if m_20159_ stops holding for the villager, for example because it left
        // the boat.
        if (boat == null || !boat.m_6084_() || !villager.m_20159_()) return Status.FAILED;
        Vec3 to = Vec3.m_82539_(s.camp()).m_82546_(boat.m_20182_()).m_82542_(1, 0, 1);
        // Arrival means being within 5 blocks horizontally of the camp centre. The 2000-tick cap
        // is checked against the job's total ticks, not against time spent riding.
        if (to.m_82553_() < 5 || ticks > 20 * 100) {
            if (s.m_20159_()) s.m_8127_();
            // Break the boat and take its drop back into the inventory.
            BlockPos sunk = boat.m_20183_();
            // Deals up to four hits of 10 damage, stopping early once the boat is no longer alive.
            for (int i = 0; i < 4 && boat.m_6084_(); i++) boat.m_6469_(DamageSource.m_19370_(s), 10);
            boat = null;
            // Collects every boat item within 2 of where the boat was, gives a copy to the
            // survivor and removes the dropped entity.
            for (ItemEntity drop : s.f_19853_.m_6443_(ItemEntity.class,
                    new AABB(sunk).m_82400_(2),
                    e -> e.m_32055_().m_41720_() instanceof BoatItem)) {
                s.give(drop.m_32055_().m_41777_());
                drop.m_146870_();
            }
            phase = Phase.BOX;
            boxStart = ticks;
            // Calls box straight away so building begins on the same tick the ride ends.
            return box();
        }
        // Steer the boat straight toward the camp.
        Vec3 d = to.m_82541_();
        // The angle is converted with 180/π and then shifted by -90 before being set on the boat.
        float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * (180 / Math.PI)) - 90;
        boat.m_146922_(yaw);
        // Adds 0.1 per tick along the heading; when f_19862_ is set, it also adds 0.25 upward.
        boat.m_20256_(boat.m_20184_().m_82520_(d.f_82479_ * 0.1, 0, d.f_82481_ * 0.1));
        if (boat.f_19862_) boat.m_20256_(boat.m_20184_().m_82520_(0, 0.25, 0));
        return Status.RUNNING;
    }

    private Status box() {
        // Waits with no time check while m_20159_ still holds for the villager; only the job's
        // overall timeout limits this wait.
        if (villager.m_20159_()) return Status.RUNNING;
        // Writes a status line every 40 ticks.
        if (ticks % 40 == 0) s.workNote = "cell: placed " + placed + " villager " + villager.m_20182_()
                + " me " + s.m_20182_() + " at " + at + " front " + front
                + " nav " + s.m_21573_().m_26571_();
        if (placed == 0) {
            BlockPos deck = villager.m_20183_().m_7495_();
            // Boxing waits until the villager stands on a block at its feet that passes the check.
            // The wait fails after 45 seconds of boxing time.
            if (!villager.m_20096_() || !s.f_19853_.m_8055_(deck).m_60838_(s.f_19853_, deck))
                return ticks - boxStart > 20 * 45 ? Status.FAILED : Status.RUNNING;
            at = villager.m_20183_();
            // Face the cell's front toward an adjacent workstation, else toward us.
            front = null;
            // If several neighbours are workstations, the one found last in the loop wins.
            for (Direction d : Direction.Plane.HORIZONTAL)
                if (VillagerCellJob.isWorkstation(s.f_19853_.m_8055_(at.m_121945_(d)))) front = d;
            if (front == null) front = Direction.m_122366_(s.m_20185_() - villager.m_20185_(), 0, s.m_20189_() - villager.m_20189_());
            // If front's axis passes m_122478_, the direction is replaced by NORTH so the ring is
            // always built around a horizontal front.
            if (front.m_122434_().m_122478_()) front = Direction.NORTH;
            BlockPos stand = at.m_5484_(front, 2);
            // Stand two blocks out in front of the villager before building.
            if (s.m_20183_().m_123333_(stand) > 1 || s.m_20270_(villager) > 3.5 || s.m_20270_(villager) < 1.6) {
                walkTo(stand, 0.8);
                return ticks - boxStart > 20 * 45 ? Status.FAILED : Status.RUNNING;
            }
            // The centring tolerance is 0.18 per axis, and each push is capped at 0.12. For
            // example, dx=0.3 and dz=0.1 give a push of 0.12 on x and none on z.
            double dx = at.m_123341_() + 0.5 - villager.m_20185_(), dz = at.m_123343_() + 0.5 - villager.m_20189_();
            if (Math.abs(dx) > 0.18 || Math.abs(dz) > 0.18) {
                // Nudge the villager onto the block centre before walling it in.
                villager.m_21573_().m_26573_();
                villager.m_6274_().m_21936_(MemoryModuleType.f_26370_);
                villager.m_5997_(Math.signum(dx) * Math.min(0.12, Math.abs(dx)), 0,
                        Math.signum(dz) * Math.min(0.12, Math.abs(dz)));
                return ticks - boxStart > 20 * 45 ? Status.FAILED : Status.RUNNING;
            }
        }
        s.m_21573_().m_26573_();
        s.m_21563_().m_148051_(villager);
        Direction left = front.m_122428_(), right = front.m_122427_(), back = front.m_122424_();
        // The ring has eleven pieces. The middle row lists only left, right and back, so the front
        // at that height gets no piece, while the top row includes a block above at.
        BlockPos[] ring = {at.m_121945_(left), at.m_121945_(right), at.m_121945_(back), at.m_121945_(front),
                at.m_121945_(left).m_7494_(), at.m_121945_(right).m_7494_(), at.m_121945_(back).m_7494_(),
                at.m_121945_(left).m_6630_(2), at.m_6630_(2), at.m_121945_(right).m_6630_(2), at.m_121945_(front).m_6630_(2)};
        // Tries the whole ring in one tick. Positions that fail are picked up again by the
        // one-piece-per-third-tick loop below.
        if (placed == 0) { // first pass: try every piece at once
            for (BlockPos p : ring) if (p.equals(at.m_121945_(front))) putWorkstation(p); else put(p);
            placed = 1;
            return Status.RUNNING;
        }
        if (ticks % 3 != 0) return Status.RUNNING;
        for (BlockPos p : ring) {
            // Skips positions whose material no longer passes m_76336_, meaning they are already
            // filled. The first open position gets one placement attempt, and the method returns.
            if (!s.f_19853_.m_8055_(p).m_60767_().m_76336_()) continue;
            if (p.equals(at.m_121945_(front))) putWorkstation(p); else put(p);
            // If put finds no block in the inventory, the same position stays open and is retried
            // every third tick until the 75-second limit.
            return ticks - boxStart > 20 * 75 ? Status.FAILED : Status.RUNNING;
        }
        // Reaching this point means no ring position is open. The final inCell check still decides
        // between FAILED and DONE.
        if (!inCell(villager)) return Status.FAILED;
        s.memory.note(s, SurvivorMemory.Event.BUILT,
                "a trading cell for a " + villager.m_7141_().m_35571_().toString().replace("minecraft:", ""));
        return Status.DONE;
    }

    private static boolean isWorkstation(BlockState state) {
        // True only when the state maps to a PoiType that carries tag f_215875_.
        return PoiTypes.m_218075_(state)
                .filter(h -> h.m_203656_(PoiTypeTags.f_215875_)).isPresent();
    }

    private void put(BlockPos p) {
        if (!s.f_19853_.m_8055_(p).m_60767_().m_76336_()) return;
        // Prefers f_41904_ and only then falls back to the rest of the list that buildingBlocks
        // counts.
        int slot = findSlot(st -> st.m_150930_(Items.f_41904_));
        if (slot < 0) slot = findSlot(st -> st.m_150930_(Items.f_42594_) || st.m_204117_(ItemTags.f_13168_)
                || st.m_150930_(Items.f_41905_) || st.m_150930_(Items.f_42018_)
                || st.m_150930_(Items.f_151035_));
        if (slot < 0) return;
        placeAgainst(slot, p);
    }

    /** Places the villager's workstation in the front wall, falling back to another
     *  workstation or a plain building block. */
    private void putWorkstation(BlockPos p) {
        if (!s.f_19853_.m_8055_(p).m_60767_().m_76336_()) return;
        // Null for any profession not covered by workstationFor, which forces the fallback path.
        Item want = workstationFor(villager.m_7141_().m_35571_());
        int slot = want == null ? -1 : findSlot(st -> st.m_150930_(want));
        // Crafts f_42726_ whenever the wanted item is missing and crafting is possible; the result
        // is found by the search that follows.
        if (slot < 0 && SurvivorCrafting.canMake(s, Items.f_42726_, false))
            SurvivorCrafting.craft(s, Items.f_42726_, false);
        // This fallback list covers eight of the thirteen items in workstationFor. The other five
        // are used only when they are exactly the wanted item.
        if (slot < 0) slot = findSlot(st -> st.m_150930_(Items.f_42726_)
                || st.m_150930_(Items.f_42774_)
                || st.m_150930_(Items.f_42769_)
                || st.m_150930_(Items.f_42772_)
                || st.m_150930_(Items.f_42771_)
                || st.m_150930_(Items.f_42775_)
                || st.m_150930_(Items.f_42543_)
                || st.m_150930_(Items.f_42768_));
        if (slot < 0) { put(p); return; }
        placeAgainst(slot, p);
    }

    @Nullable
    private static Item workstationFor(VillagerProfession p) {
        if (p == VillagerProfession.f_35594_) return Items.f_42774_;
        if (p == VillagerProfession.f_35590_) return Items.f_42726_;
        if (p == VillagerProfession.f_35587_) return Items.f_42769_;
        if (p == VillagerProfession.f_35592_) return Items.f_42772_;
        if (p == VillagerProfession.f_35588_) return Items.f_42771_;
        if (p == VillagerProfession.f_35598_) return Items.f_42775_;
        if (p == VillagerProfession.f_35589_) return Items.f_42543_;
        if (p == VillagerProfession.f_35591_) return Items.f_42768_;
        if (p == VillagerProfession.f_35586_) return Items.f_42770_;
        if (p == VillagerProfession.f_35599_) return Items.f_42773_;
        if (p == VillagerProfession.f_35595_) return Items.f_42776_;
        if (p == VillagerProfession.f_35593_) return Items.f_42544_;
        if (p == VillagerProfession.f_35597_) return Items.f_42719_;
        return null;
    }

    /**
     * Looks for a neighbour to click on in the order DOWN, the four sides, then UP, and uses the
     * face that points back at p.
     */
    private void placeAgainst(int slot, BlockPos p) {
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        for (Direction d : new Direction[]{Direction.DOWN, Direction.NORTH, Direction.SOUTH,
                Direction.EAST, Direction.WEST, Direction.UP}) {
            BlockPos support = p.m_121945_(d);
            var st = s.f_19853_.m_8055_(support);
            // Skips supports that pass m_60795_ or whose material passes m_76336_, the same check
            // used for open cell positions.
            if (st.m_60795_() || st.m_60767_().m_76336_()) continue;
            var r = SurvivorHands.useOn(s, support, d.m_122424_());
            // Stops at the first use whose result passes m_19077_; otherwise it tries the
            // remaining supports.
            if (r.m_19077_()) break;
        }
        holdSlot(slot);
    }

    @Override
    public void stop() {
        super.stop();
        // Clears the survivor's ride before dealing with the boat.
        if (s.m_20159_()) s.m_8127_();
        if (boat != null && boat.m_6084_()) {
            // Takes the villager off only if it is riding this job's boat, so any other vehicle is
            // left alone.
            if (villager != null && villager.m_20202_() == boat) villager.m_8127_();
            BlockPos sunk = boat.m_20183_();
            // Uses the same break-and-collect steps as the end of ride, so an interrupted trip
            // still returns the boat item.
            for (int i = 0; i < 4 && boat.m_6084_(); i++)
                boat.m_6469_(DamageSource.m_19370_(s), 10);
            for (ItemEntity drop : s.f_19853_.m_6443_(ItemEntity.class,
                    new AABB(sunk).m_82400_(2),
                    e -> e.m_32055_().m_41720_() instanceof BoatItem)) {
                s.give(drop.m_32055_().m_41777_());
                drop.m_146870_();
            }
        }
        boat = null;
    }
}
