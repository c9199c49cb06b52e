package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.SurvivorTactics;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

// Iron-farm bait: claims a zombie sitting in a boat near the camp's villagers
// and builds a pillar, an arm and a roof block over the boat.
public class GolemBaitJob extends Job {

    /**
     * Tagged with "cyneren:golem_bait" in its persistent data so that later runs and
     * pending() can find it again.
     */
    private Zombie bait;                  // the boat-trapped zombie
    /**
     * roof is three above the boat, arm is one block toward the pillar at the same height, and
     * pillar is the column base two blocks out on side.
     */
    private BlockPos pillar, arm, roof;   // boat-relative cells
    private Direction side;

    public GolemBaitJob(SurvivorEntity s) { super(s); }

    // at least three adult villagers and three beds near camp
    public static boolean villagersReady(SurvivorEntity s) {
        if (s.camp() == null) return false;
        int v = s.f_19853_.m_6443_(Villager.class,
                new AABB(s.camp()).m_82377_(20, 6, 20),
                x -> x.m_6084_() && !x.m_6162_()).size();
        if (v < 3) return false;
        // count bed heads so each bed counts once
        int beds = 0;
        // Scans a 41x9x41 box and stops early at the third bed head.
        for (BlockPos p : BlockPos.m_121940_(
                s.camp().m_7918_(-20, -4, -20), s.camp().m_7918_(20, 4, 20)))
            if (s.f_19853_.m_8055_(p).m_204336_(BlockTags.f_13038_)
                    && s.f_19853_.m_8055_(p).m_61143_(BedBlock.f_49440_)
                            == BedPart.HEAD)
                if (++beds >= 3) return true;
        return false;
    }

    // no solid, occluding block (other than the one exempt block) within six
    // blocks above the zombie's head
    public static boolean exposed(Zombie z) {
        BlockPos head = new BlockPos(z.m_20185_(), z.m_20188_(), z.m_20189_());
        for (int y = 1; y <= 6; y++) {
            net.minecraft.world.level.block.state.BlockState st =
                    z.f_19853_.m_8055_(head.m_6630_(y));
            if (!st.m_60795_() && st.m_60815_()
                    && !st.m_60713_(net.minecraft.world.level.block.Blocks.f_50375_))
                return false;
        }
        return true;
    }

    public static boolean pending(SurvivorEntity s) {
        // Returns true only while an exposed boat zombie is present that is either tagged bait or,
        // with no "golem bait" site recorded yet, any such zombie.
        if (!NeoConfig.SURVIVOR_IRON_FARMS.get() || s.camp() == null) return false;
        // an uncovered boat zombie that is our bait, or any one while no bait site exists
        if (s.f_19853_.m_6443_(Zombie.class,
                new AABB(s.camp()).m_82377_(24, 8, 24),
                z -> z.m_6084_() && z.m_20202_() instanceof Boat
                        && !(z instanceof ZombieVillager)
                        && exposed(z) && (z.getPersistentData()
                                .m_128471_(SurvivorTactics.BAIT_TAG)
                        || !s.sites.containsKey("golem bait"))).isEmpty())
            return false; // nothing to roof over
        return s.golemBaitWanted();
    }

    // the zombie already tagged as golem bait, if any
    @Nullable
    private Zombie claimedBait() {
        return s.f_19853_.m_6443_(Zombie.class,
                new AABB(s.camp()).m_82377_(28, 8, 28),
                z -> z.m_6084_() && z.getPersistentData()
                        .m_128471_(SurvivorTactics.BAIT_TAG)).stream()
                .findFirst().orElse(null);
    }

    @Override
    public boolean canStart() {
        if (!NeoConfig.SURVIVOR_IRON_FARMS.get()
                || !NeoConfig.SURVIVOR_GRIEFING.get() || s.camp() == null
                || s.isFollowing()) return false;
        // Reuses a zombie tagged by any survivor before claiming a new one, so one bait site is
        // shared.
        bait = claimedBait();
        if (bait == null) {
            bait = s.f_19853_.m_6443_(Zombie.class,
                    new AABB(s.camp()).m_82377_(24, 8, 24),
                    z -> z.m_6084_() && z.m_20202_() instanceof Boat
                            && !(z instanceof ZombieVillager))
                    .stream().findFirst().orElse(null);
            // Claiming waits for three villagers and three beds, while a bait that is already
            // tagged is worked on without that check.
            if (bait == null || !villagersReady(s)) return false;
            // claim the bait: tag it, keep it from despawning and call off
            // survivors attacking it
            bait.getPersistentData().m_128379_(SurvivorTactics.BAIT_TAG, true);
            // Makes the bait persistent so it does not despawn.
            bait.m_21530_();
            for (SurvivorEntity ally : s.f_19853_.m_6443_(SurvivorEntity.class,
                    bait.m_20191_().m_82400_(32), a -> a.m_5448_() == bait))
                ally.m_6710_(null);
            s.sites.put("golem bait", new SurvivorEntity.Project("golem bait",
                    bait.m_20202_().m_20183_(), Direction.NORTH));
            s.memory.note(s, SurvivorMemory.Event.TRAPPED,
                    "a zombie in a boat by the villagers - they'll call the golems now");
        }
        // The job stops once the bait has left its boat or already has cover overhead.
        if (!(bait.m_20202_() instanceof Boat boat) || !exposed(bait))
            return false;
        // pick a side two blocks out with a clear four-high column on solid
        // ground and a clear cell beyond it
        BlockPos boatPos = boat.m_20183_();
        roof = boatPos.m_6630_(3);
        pillar = null;
        for (Direction d : Direction.Plane.HORIZONTAL) {
            BlockPos p = boatPos.m_5484_(d, 2);
            boolean clear = true;
            // Cells y=0..3 at the pillar spot must be replaceable, so all four column blocks can
            // be placed.
            for (int y = 0; y <= 3; y++)
                clear &= s.f_19853_.m_8055_(p.m_6630_(y)).m_60767_().m_76336_();
            if (!clear || !s.f_19853_.m_8055_(p.m_7495_())
                    .m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)
                    || !s.f_19853_.m_8055_(p.m_121945_(d)).m_60767_().m_76336_())
                continue;
            pillar = p;
            side = d;
            arm = boatPos.m_5484_(d, 1).m_6630_(3);
            break;
        }
        // Six blocks covers four in the column, one arm and one roof.
        return pillar != null && count(st -> st.m_150930_(Items.f_42594_)
                || st.m_204117_(ItemTags.f_13168_)) >= 6;
    }

    @Override
    public Status tick() {
        if (bait == null || !bait.m_6084_()) return Status.FAILED;
        // The perch is the cell just beyond the pillar, away from the boat, which canStart checked
        // is replaceable.
        BlockPos perch = pillar.m_5484_(side, 1);
        // build from the perch, never from inside the pillar's column
        boolean stood = !s.m_20191_().m_82381_(new AABB(pillar).m_82363_(0, 3, 0))
                && s.m_20182_().m_82554_(Vec3.m_82539_(perch)) <= 1.5;
        if (!stood) {
            walkTo(perch, 0.9);
            return ticks > 600 ? Status.FAILED : Status.RUNNING;
        }
        nearEnough();
        s.m_21573_().m_26573_();
        // Places at most one block every four ticks; each tick returns after one placement, so the
        // order below is kept.
        if (ticks % 4 != 0) return Status.RUNNING;
        int mat = findSlot(st -> st.m_150930_(Items.f_42594_)
                || st.m_204117_(ItemTags.f_13168_));
        if (mat < 0) return Status.FAILED;
        // Each column block is placed on top of the one below it, so the lowest gap is filled
        // first.
        for (int y = 0; y <= 3; y++) { // column, then the arm, then the roof
            BlockPos col = pillar.m_6630_(y);
            if (s.f_19853_.m_8055_(col).m_60767_().m_76336_()) {
                holdSlot(mat);
                s.m_6674_(InteractionHand.MAIN_HAND);
                SurvivorHands.useOn(s, col.m_7495_(), Direction.UP);
                holdSlot(mat);
                return Status.RUNNING;
            }
        }
        // The arm is placed against the side of the pillar top, then the roof against the arm,
        // both on the face pointing back toward the pillar.
        for (BlockPos[] step : new BlockPos[][] {{arm, pillar.m_6630_(3)},
                {roof, arm}}) {
            if (s.f_19853_.m_8055_(step[0]).m_60767_().m_76336_()) {
                holdSlot(mat);
                s.m_6674_(InteractionHand.MAIN_HAND);
                SurvivorHands.useOn(s, step[1], side.m_122424_());
                holdSlot(mat);
                return Status.RUNNING;
            }
        }
        s.memory.note(s, SurvivorMemory.Event.BUILT,
                "a roof over the golem bait");
        return Status.DONE;
    }
}
