package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.Tags;

/**
 * Mining. Picks a bearing away from the camp, then digs a tunnel one column
 * at a time, stepping down until a target depth is reached and placing
 * torches in dark stretches. Ores found next to the tunnel are queued and
 * dug while they are within reach.
 *
 * <p>If the next column has no firm floor, or is next to fluid or an
 * unbreakable block, the bearing is turned instead of stepping forward.
 */
public class MineJob extends Job {
    /** Upper bound for the target depth (absolute Y). {@link #openMine()}
     *  uses the lower of this and 24 below the entrance, but never less than
     *  six above the bottom of the world. */
    private static final int ORE_DEPTH = 16;

    private final Deque<BlockPos> ores = new ArrayDeque<>();
    private BlockPos next;
    /** Number of column-steps the dig has progressed this run. */
    private int steps;
    private int oresMined;
    /** Steps since the last torch placement attempt. */
    private int sinceTorch;

    public MineJob(SurvivorEntity s) { super(s); }

    private boolean hasPickaxe() {
        return count(st -> st.m_41720_() instanceof PickaxeItem) > 0;
    }

    @Override public boolean canStart() {
        if (!NeoConfig.SURVIVOR_GRIEFING.get() || s.camp() == null || !hasPickaxe()) return false;
        if (s.m_21223_() < s.m_21233_() * 0.6f) return false;
        // Mine while short on stone, coal or iron; MINER survivors want more.
        boolean miner = s.has(Trait.MINER);
        boolean needStone = !s.builtGenerator && count(st -> st.m_150930_(Items.f_42594_)) < (miner ? 64 : 32);
        boolean needCoal = count(st -> st.m_150930_(Items.f_42413_) || st.m_150930_(Items.f_42414_)) < 8;
        boolean needIron = count(st -> st.m_150930_(Items.f_42416_) || st.m_150930_(Items.f_151050_))
                < (miner ? 24 : 6);
        // Need room for the tunnel's haul — minimum four free slots so a
        // dig can actually pick up what it mines.
        int free = 0;
        // This duplicates freeSlots(); the ordered path needs only two free slots.
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_41619_()) free++;
        }
        return (needStone || needCoal || needIron) && free >= 4;
    }

    @Override public boolean canStartOrdered(Order order) {
        // Ordered digs accept a lower health threshold and fewer free slots.
        boolean wants = order == Order.STONE || order == Order.ORE || order.isBuild();
        return wants && NeoConfig.SURVIVOR_GRIEFING.get() && s.camp() != null && hasPickaxe()
                && freeSlots() >= 2 && s.m_21223_() >= s.m_21233_() * 0.5f;
    }

    @Override public void start() {
        steps = 0;
        oresMined = 0;
        sinceTorch = 0;
        ores.clear();
        next = null;
        // Direction + target depth are persistent: an interrupted dig resumes
        // on its original bearing and depth band.
        if (s.mineFace == null || s.mineDir == null) openMine();
    }

    /**
     * Scout an entrance rather than brute-forcing a shaft: of four candidate
     * bearings, dig on the first whose entrance has stable ground under it.
     * Falls back to the camp itself on a random bearing.
     */
    private void openMine() {
        BlockPos camp = s.camp();
        Direction first = Direction.Plane.HORIZONTAL.m_235690_(s.m_217043_());
        for (int r = 0; r < 4; r++) {
            // Bearings are tried clockwise from the random first one by horizontal index modulo 4,
            // so all four are covered exactly once.
            Direction dir = Direction.m_122407_((first.m_122416_() + r) % 4);
            // Nearer entrances are tried only after farther ones fail, keeping the tunnel mouth
            // away from camp where possible.
            for (int out = 6; out >= 3; out--) {
                BlockPos entry = surface(camp.m_5484_(dir, out));
                if (entry == null) continue;
                // stable ground for the first three dig steps
                boolean ground = true;
                for (int k = 1; k <= 3; k++) {
                    BlockPos g = entry.m_5484_(dir, k).m_7495_();
                    if (!s.f_19853_.m_8055_(g).m_60783_(s.f_19853_, g, Direction.UP)) ground = false;
                }
                if (ground) {
                    s.mineFace = entry;
                    s.mineDir = dir;
                    // Example: an entrance at Y=70 gives min(16, 46) = 16; at Y=30 it gives
                    // min(16, 6) = 6, then raised to the world bottom plus six if that is higher.
                    s.mineTargetY = Math.max(s.f_19853_.m_141937_() + 6, Math.min(ORE_DEPTH, entry.m_123342_() - 24));
                    return;
                }
            }
        }
        // The fallback face can be null when no open spot lies within four blocks of the camp.
        s.mineFace = surface(camp);
        s.mineDir = first;
        s.mineTargetY = Math.max(s.f_19853_.m_141937_() + 6, Math.min(ORE_DEPTH, camp.m_123342_() - 24));
    }

    /** Highest standable, two-block-tall open spot within four blocks above or below. */
    private BlockPos surface(BlockPos around) {
        for (int dy = 4; dy >= -4; dy--) {
            BlockPos p = around.m_6630_(dy);
            if (s.f_19853_.m_8055_(p.m_7495_()).m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)
                    && s.f_19853_.m_46859_(p) && s.f_19853_.m_46859_(p.m_7494_())) return p;
        }
        return null;
    }

    @Override public int timeout() { return 3000; }

    @Override public Status tick() {
        BlockPos face = s.mineFace;
        Direction dir = s.mineDir;

        // Ten steps cap one run; fewer than two free slots ends it so mined blocks still have
        // somewhere to go.
        if (steps >= 10 || freeSlots() < 2) return wrapUp();

        // A queued ore vein pre-empts the bearing walk.
        if (!ores.isEmpty()) {
            BlockPos ore = ores.peek();
            // Entries that stopped being ore or are beyond five blocks from the eyes are dropped
            // one per tick, so the queue drains and the bearing walk resumes.
            if (!isOre(s.f_19853_.m_8055_(ore)) || s.m_146892_().m_82554_(Vec3.m_82512_(ore)) > 5) {
                ores.poll();
                return Status.RUNNING;
            }
            pickaxeFor(ore);
            // The ore stays queued until dig reports success, so a partly broken block is retried
            // next tick; its neighbours are scanned only after it is gone, which follows a vein
            // outward.
            if (dig(ore)) {
                ores.poll();
                oresMined++;
                scanOres(ore);
            }
            return Status.RUNNING;
        }

        // Until the face is reached the job keeps running; it fails only if more than 1200 ticks
        // pass with no step dug, so a resumed dig far from camp is not abandoned after progress.
        if (!walkTo(face, 1.5)) return ticks > 1200 && steps == 0 ? Status.FAILED : Status.RUNNING;

        // Default target depth if none was set; step down until it is reached.
        if (s.mineTargetY == Integer.MIN_VALUE)
            s.mineTargetY = Math.max(s.f_19853_.m_141937_() + 6, ORE_DEPTH);
        boolean down = face.m_123342_() > s.mineTargetY;
        // While descending the next column is one block lower, giving a staircase; the three-block
        // clearance lets the survivor walk down it.
        if (next == null) next = down ? face.m_121945_(dir).m_7495_() : face.m_121945_(dir);

        BlockPos[] column = down
                // descending: clear three blocks, top to bottom
                ? new BlockPos[]{next.m_6630_(2), next.m_7494_(), next}
                // flat tunnel: clear head then feet
                : new BlockPos[]{next.m_7494_(), next};
        for (BlockPos b : column) {
            BlockState st = s.f_19853_.m_8055_(b);
            // Air and replaceable blocks with no fluid (grass, snow layers) need no digging;
            // replaceable blocks holding fluid fall through to the fluid check.
            if (st.m_60795_() || (st.m_60767_().m_76336_() && st.m_60819_().m_76178_())) continue;
            if (nearFluid(b)) {
                s.mineDir = dir.m_122427_();
                next = null;
                return Status.RUNNING;
            }
            // A negative destroy speed marks an unbreakable block. Pinning the target depth to the
            // face's Y stops further descent, so the tunnel levels out here on the new bearing.
            if (st.m_60800_(s.f_19853_, b) < 0) {
                // unbreakable block: stop descending at this depth and turn
                s.mineTargetY = face.m_123342_();
                s.mineDir = dir.m_122427_();
                next = null;
                return Status.RUNNING;
            }
            // One block is dug per tick and the method returns, so the column is re-read next tick
            // and later blocks are checked against the world as it then stands.
            pickaxeFor(b);
            dig(b);
            return Status.RUNNING;
        }

        // Column clear. Without a firm floor to stand on, turn the bearing
        // instead of stepping forward; no blocks are placed to bridge the gap.
        BlockState floor = s.f_19853_.m_8055_(next.m_7495_());
        if (!floor.m_60783_(s.f_19853_, next.m_7495_(), Direction.UP)) {
            s.mineDir = dir.m_122427_();
            next = null;
            return Status.RUNNING;
        }
        s.mineFace = next;
        steps++;
        scanOres(next);
        scanOres(next.m_7494_());
        // At most every fifth step, and only where both block and sky light are low.
        sinceTorch++;
        if (sinceTorch >= 5
                && s.f_19853_.m_45517_(LightLayer.BLOCK, next) < 6
                && s.f_19853_.m_45517_(LightLayer.SKY, next) < 6) {
            placeTorch(next);
            sinceTorch = 0;
        }
        next = null;
        // Occasionally turn the bearing on flat stretches; never while descending.
        if (!down && steps % 8 == 0 && s.m_217043_().m_188503_(3) == 0) s.mineDir = dir.m_122428_();
        return Status.RUNNING;
    }

    private int freeSlots() {
        int free = 0;
        for (int i = 0; i < s.inventory().m_6643_(); i++) {
            if (s.inventory().m_8020_(i).m_41619_()) free++;
        }
        return free;
    }

    private Status wrapUp() {
        // Drops are gathered until collection finishes or the job is 100 ticks from its timeout,
        // whichever comes first.
        if (!collectDrops(s.mineFace, 6) && ticks < timeout() - 100) return Status.RUNNING;
        s.memory.note(s, SurvivorMemory.Event.MINED, steps + " steps of tunnel"
                + (oresMined > 0 ? " and " + oresMined + " ores" : ""));
        // A run counts as done if it dug any column or any ore, even when wrap-up was forced by
        // full inventory.
        return steps > 0 || oresMined > 0 ? Status.DONE : Status.FAILED;
    }

    private static boolean isOre(BlockState st) {
        return st.m_204336_(Tags.Blocks.ORES);
    }

    private void scanOres(BlockPos around) {
        for (BlockPos p : BlockPos.m_121940_(
                around.m_7918_(-1, -1, -1), around.m_7918_(1, 1, 1))) {
            // The position is copied immutably before queueing, since the iterated positions are
            // reused cursor objects.
            if (isOre(s.f_19853_.m_8055_(p)) && !ores.contains(p) && !nearFluid(p)) ores.add(p.m_7949_());
        }
    }

    private boolean nearFluid(BlockPos p) {
        for (Direction d : Direction.values()) {
            if (!s.f_19853_.m_6425_(p.m_121945_(d)).m_76178_()) return true;
        }
        return false;
    }

    private void pickaxeFor(BlockPos p) {
        BlockState st = s.f_19853_.m_8055_(p);
        // Prefer the item that mines this block fastest; a correct-tool bonus of 10 outweighs raw
        // speed, and an empty hand scores 0.
        hold(item -> item.m_41619_() ? 0.0
                : item.m_41691_(st) + (item.m_41735_(st) ? 10 : 0));
    }

    /** Places a torch on the floor at the given position. Tries the standard
     *  torch item first, then any item the survivor knows as a light source. */
    private void placeTorch(BlockPos at) {
        int slot = findSlot(st -> st.m_150930_(Items.f_42000_));
        if (slot < 0) slot = findSlot(st -> SurvivorGear.isLight(st, s.knowledge()));
        if (slot < 0) return;
        // The torch slot is held for the placement, then holdSlot is called again with the same
        // slot after use.
        holdSlot(slot);
        s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOn(s, at.m_7495_(), Direction.UP);
        holdSlot(slot);
    }
}
