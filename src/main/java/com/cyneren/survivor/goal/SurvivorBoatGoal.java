package com.cyneren.survivor.goal;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.entity.vehicle.ChestBoat;
import net.minecraft.world.item.BoatItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/** Crosses open water by boat: when a followed leader, a migration target or a
 *  distant camp lies across water and a boat is in the inventory, the survivor
 *  places it, boards, steers across and steps off onto the far shore. A chest
 *  boat carries blocks and materials across. */
public class SurvivorBoatGoal extends Goal {
    /**
     * The boat and destination live only between start and stop; stop clears both, so a later
     * start must not rely on them.
     */
    private final SurvivorEntity s;
    @Nullable private Vec3 dest;
    @Nullable private Boat boat;
    private int ticks;
    private int scan;

    public SurvivorBoatGoal(SurvivorEntity s) {
        this.s = s;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK, Goal.Flag.JUMP));
    }

    /** Where this crossing should end: the leader, the migration target, or a distant camp. */
    @Nullable
    private Vec3 destination() {
        Player leader = this.s.leader();
        if (leader != null && leader.f_19853_ == this.s.f_19853_) return leader.m_20182_();
        // Leaders in another dimension are skipped and the migration target or camp is used
        // instead.
        if (this.s.migrateTo != null) return Vec3.m_82539_(this.s.migrateTo);
        // Only a camp more than 24 blocks away is worth crossing to.
        if (this.s.camp() != null && !this.s.m_20183_().m_123314_(this.s.camp(), 24.0))
            return Vec3.m_82539_(this.s.camp());
        return null;
    }

    private int boatSlot() {
        for (int i = 0; i < this.s.inventory().m_6643_(); i++) {
            if (this.s.inventory().m_8020_(i).m_41720_() instanceof BoatItem) return i;
        }
        return -1;
    }

    /** The way is wet: water sits between here and the goal, a boat is worth it. */
    private boolean waterAhead(Vec3 to) {
        Vec3 dir = to.m_82546_(this.s.m_20182_()).m_82542_(1, 0, 1);
        // Horizontal distance only: a goal closer than 16 blocks is walked, however much water
        // lies between.
        if (dir.m_82556_() < 16.0 * 16.0) return false;
        dir = dir.m_82541_();
        int wet = 0;
        // Probe ten blocks along the way, just below foot level and at it.
        for (int k = 1; k <= 10; k++) {
            // Each probe is one block below the point k blocks out; that block and the one above
            // are checked, so both a water surface and wading depth count.
            BlockPos p = new BlockPos(this.s.m_20182_().m_82549_(dir.m_82490_(k))).m_7495_();
            boolean water = this.s.f_19853_.m_6425_(p).m_205070_(FluidTags.f_13131_)
                    || this.s.f_19853_.m_6425_(p.m_7494_()).m_205070_(FluidTags.f_13131_);
            if (water) wet++;
            else if (wet > 0 && wet < 4) return false; // a narrow strip of water: walk it
        }
        // Four or more wet probes, with no dry gap after fewer than four, makes a crossing.
        // Example: wet, wet, dry fails at the dry probe; four wet probes in a row succeed.
        return wet >= 4;
    }

    @Override
    public boolean m_8036_() {
        if (!NeoConfig.SURVIVOR_USE_BOATS.get() || this.s.m_20159_()
                || Corruption.isCorrupted(this.s) || this.s.m_5448_() != null) return false;
        // The full search runs at most once every 20 calls, since it scans the inventory and
        // probes the world.
        if (--this.scan > 0) return false;
        this.scan = 20;
        if (boatSlot() < 0) return false;
        this.dest = destination();
        return this.dest != null && waterAhead(this.dest)
                && (this.s.m_20069_() || shoreAhead());
    }

    /** Water right in front, towards the goal: the boat can be put in here. */
    private boolean shoreAhead() {
        Vec3 dir = this.dest.m_82546_(this.s.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        BlockPos next = new BlockPos(this.s.m_20182_().m_82549_(dir.m_82490_(1.5)));
        return this.s.f_19853_.m_6425_(next).m_205070_(FluidTags.f_13131_)
                || this.s.f_19853_.m_6425_(next.m_7495_()).m_205070_(FluidTags.f_13131_);
    }

    @Override
    public void m_8056_() {
        this.ticks = 0;
        this.boat = null;
        int slot = boatSlot();
        Vec3 dir = this.dest.m_82546_(this.s.m_20182_()).m_82542_(1, 0, 1).m_82541_();
        Vec3 at = this.s.m_20182_().m_82549_(dir.m_82490_(1.8)).m_82520_(0, -0.3, 0);
        // Place: swap the boat into the main hand, use it, swap back.
        ItemStack hand = this.s.m_21205_();
        // The held item is swapped with the boat so that using the main hand places the boat;
        // afterwards whatever is left (an empty stack if the boat was used) goes back into the
        // same slot.
        this.s.m_21008_(InteractionHand.MAIN_HAND, this.s.inventory().m_8020_(slot));
        this.s.inventory().m_6836_(slot, hand);
        this.s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.use(this.s, at);
        ItemStack left = this.s.m_21205_();
        this.s.m_21008_(InteractionHand.MAIN_HAND, this.s.inventory().m_8020_(slot));
        this.s.inventory().m_6836_(slot, left);
        // Placing gives no handle to the new boat, so the nearest empty boat within 4 blocks is
        // taken; that can be a boat that was already there.
        this.boat = this.s.f_19853_.m_6443_(Boat.class, this.s.m_20191_().m_82400_(4.0),
                b -> b.m_20197_().isEmpty()).stream()
                .min((a, b) -> Double.compare(a.m_20280_(this.s), b.m_20280_(this.s))).orElse(null);
        if (this.boat != null) {
            this.s.m_7998_(this.boat, true);
            // Cargo: blocks and raw materials ride a chest boat across.
            if (this.boat instanceof ChestBoat cb) {
                for (int i = 0; i < this.s.inventory().m_6643_(); i++) {
                    ItemStack st = this.s.inventory().m_8020_(i);
                    SurvivorGear.Kind k = SurvivorGear.kind(st, this.s.knowledge());
                    if (st.m_41619_() || (k != SurvivorGear.Kind.BLOCK && k != SurvivorGear.Kind.MATERIAL)) continue;
                    // Each cargo stack fills the first empty chest slot, and the inventory stack
                    // is emptied; a stack with no free slot stays in the inventory.
                    for (int j = 0; j < cb.m_6643_() && !st.m_41619_(); j++) {
                        if (cb.m_8020_(j).m_41619_()) { cb.m_6836_(j, st.m_41777_()); st.m_41764_(0); }
                    }
                }
            }
        }
    }

    @Override
    public boolean m_8045_() {
        // A crossing is abandoned after 2400 ticks or when the survivor is no longer riding.
        return this.boat != null && this.boat.m_6084_() && this.s.m_20159_() && ++this.ticks < 2400;
    }

    @Override
    public void m_8037_() {
        if (this.boat == null) return;
        // Steering: turn the boat's nose at the goal, push hard once it points there.
        Vec3 dir = this.dest.m_82546_(this.boat.m_20182_()).m_82542_(1, 0, 1);
        // atan2 gives the heading from east; subtracting 90 turns it into the entity yaw
        // convention. Turning is capped at 4 degrees a tick.
        float want = (float) (Mth.m_14136_(dir.f_82481_, dir.f_82479_) * (180 / Math.PI)) - 90.0F;
        float turn = Mth.m_14036_(Mth.m_14177_(want - this.boat.m_146908_()), -4.0F, 4.0F);
        this.boat.m_146922_(this.boat.m_146908_() + turn);
        this.s.m_146922_(this.boat.m_146908_());
        this.s.m_5616_(this.boat.m_146908_());
        // While the bow is still swinging more than 3.5 degrees, only a small push is given, so
        // the boat does not drift sideways off course.
        float push = Math.abs(turn) < 3.5F ? 0.04F : 0.005F; // nearly on course: full push
        this.boat.m_20256_(this.boat.m_20184_().m_82520_(
                Mth.m_14031_(-this.boat.m_146908_() * (float) (Math.PI / 180)) * push, 0,
                Mth.m_14089_(this.boat.m_146908_() * (float) (Math.PI / 180)) * push));
        this.boat.m_38339_(true, true);
        // The bow probes ahead: water ends, shore picks up under it. Step off there.
        BlockPos bow = new BlockPos(this.boat.m_20182_()
                .m_82549_(Vec3.m_82498_(0, this.boat.m_146908_()).m_82490_(1.2)));
        boolean ground = !this.s.f_19853_.m_6425_(bow).m_205070_(FluidTags.f_13131_)
                && !this.s.f_19853_.m_6425_(bow.m_7495_()).m_205070_(FluidTags.f_13131_)
                && this.s.f_19853_.m_8055_(bow.m_7495_()).m_60783_(this.s.f_19853_, bow.m_7495_(), Direction.UP);
        // The ride ends when dry, solid-topped ground is under the bow, or within 3 blocks
        // horizontally of the goal, even over open water.
        if (ground || dir.m_82556_() < 3.0 * 3.0) disembark(bow);
    }

    private void disembark(BlockPos shore) {
        Boat b = this.boat;
        // The survivor dismounts before the null check so that it never stays seated in a boat it
        // no longer tracks.
        this.s.m_8127_();
        if (b == null) return;
        this.s.m_7678_(shore.m_123341_() + 0.5, shore.m_123342_(), shore.m_123343_() + 0.5, this.s.m_146908_(), this.s.m_146909_());
        // The chest boat's cargo goes back into the inventory, then the hull is broken.
        if (b instanceof ChestBoat cb) unload(cb);
        // Up to four hits of 10 damage break the hull; the loop stops as soon as the boat is gone.
        for (int i = 0; i < 4 && b.m_6084_(); i++) b.m_6469_(DamageSource.m_19370_(this.s), 10.0F);
        this.boat = null;
    }

    @Override
    public void m_8041_() {
        if (this.s.m_20159_()) this.s.m_8127_();
        if (this.boat instanceof ChestBoat cb && cb.m_6084_()) unload(cb);
        this.boat = null;
        this.dest = null;
    }

    /** Hands the chest boat's cargo back into the inventory. */
    private void unload(ChestBoat cb) {
        for (int j = 0; j < cb.m_6643_(); j++) {
            ItemStack st = cb.m_8016_(j);
            if (!st.m_41619_()) this.s.give(st);
        }
    }
}
