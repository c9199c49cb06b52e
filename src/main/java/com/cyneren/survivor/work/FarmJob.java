/*
 * Works the fields within 12 blocks of camp. scan picks a single task in a fixed priority, and
 * pick stores it with a first target block. tick walks to each target and acts every 6 ticks.
 * After each action it searches for a nearby follow-up target. When there is none, it collects
 * drops and replants harvested spots where the task needs that, then records the result. The task,
 * target, counters and replant list are shared between scan, tick and finish, and pick resets them
 * at the start of every run.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.FarmBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Keeps the camp fields going. Each run picks one task: harvest grown crops
 * and replant them, plant seeds on free farmland, spread bone meal on young
 * crops, pull seeds from grass when there are none, or till dirt near water.
 *
 * Needs survivor griefing enabled; survivors without the FARMER trait only
 * look for work every third tick.
 */
public class FarmJob extends Job {
  private enum Task { HARVEST, PLANT, BONEMEAL, TILL, SEEDS }

  /**
   * Chosen by scan through pick and never changed during the run.
   */
  private Task task;
  /**
   * field keeps the run's first target as the centre for collecting drops after the work is done.
   */
  private BlockPos target, field;
  /**
   * Harvested crop positions, in order, replanted one per tick after collection.
   */
  private final List<BlockPos> harvested = new ArrayList<>();
  /**
   * Farmland where planting failed this run; the PLANT search skips it so the same plot is not
   * retried.
   */
  private final Set<BlockPos> tried = new HashSet<>();
  /**
   * done counts successful actions; collecting counts ticks spent picking up drops and limits both
   * that and the replant walks.
   */
  private int done, collecting;

  public FarmJob(SurvivorEntity s) { super(s); }

  /**
   * Exactly four item kinds count as seed here, for planting, tilling and the SEEDS task.
   */
  private static boolean seed(ItemStack st) {
    return st.m_150930_(Items.f_42404_) || st.m_150930_(Items.f_42619_) || st.m_150930_(Items.f_42620_) || st.m_150930_(Items.f_42733_);
  }

  private @Nullable BlockPos find(Predicate<BlockState> state,
                                        Predicate<BlockPos> where) {
    BlockPos best = null; double bd = Double.MAX_VALUE;
    // Searches a 25×7×25 box centred on camp and keeps the block closest to the survivor; on equal
    // distance the first one found wins.
    for (BlockPos p : BlockPos.m_121940_(s.camp().m_7918_(-12, -3, -12), s.camp().m_7918_(12, 3, 12))) {
      double d = p.m_123331_(s.m_20183_());
      // Copied with m_7949_ because the box iterator may reuse one position object.
      if (d < bd && state.test(s.f_19853_.m_8055_(p)) && where.test(p)) { bd = d; best = p.m_7949_(); }
    }
    return best;
  }

  private boolean nearWater(BlockPos p) {
    // Looks 4 blocks out on each side, from one layer below p up to p's own layer, for any water
    // fluid.
    for (BlockPos q : BlockPos.m_121940_(p.m_7918_(-4, -1, -4), p.m_7918_(4, 0, 4)))
      if (s.f_19853_.m_6425_(q).m_205070_(FluidTags.f_13131_)) return true;
    return false;
  }

  @Override
  public boolean canStartOrdered(Order o) {
    // Skips the following and FARMER checks of canStart, but scan still checks griefing, so an
    // ordered farm job also needs it enabled.
    return o == Order.FARM && s.camp() != null && scan();
  }

  @Override
  public boolean canStart() {
    if (!NeoConfig.SURVIVOR_GRIEFING.get()) return false;
    if (s.camp() == null || s.isFollowing()) return false;
    if (!s.has(Trait.FARMER) && s.f_19797_ % 3 != 0) return false; // non-farmers look for work less often
    return scan();
  }

  private boolean scan() {
    // farming changes blocks, so it needs griefing enabled
    if (!NeoConfig.SURVIVOR_GRIEFING.get()) return false;
    // Priority: harvest, then plant if seeds are held, then bone meal, then pull seeds from grass
    // only when none are held, then till when seeds and a hoe are both at hand.
    target = find(st -> st.m_60734_() instanceof CropBlock c && c.m_52307_(st), x -> true);
    if (target != null) return pick(Task.HARVEST);
    boolean seeds = findSlot(FarmJob::seed) >= 0;
    if (seeds) {
      target = find(st -> st.m_60734_() instanceof FarmBlock, x -> s.f_19853_.m_46859_(x.m_7494_()));
      if (target != null) return pick(Task.PLANT);
    }
    if (findSlot(st -> st.m_150930_(Items.f_42499_)) >= 0) {
      target = find(st -> st.m_60734_() instanceof CropBlock c && !c.m_52307_(st), x -> true);
      if (target != null) return pick(Task.BONEMEAL);
    }
    if (!seeds) { // no seeds: go pull some from the grass
      target = find(st -> st.m_60713_(Blocks.f_50034_) || st.m_60713_(Blocks.f_50359_), x -> true);
      if (target != null) return pick(Task.SEEDS);
    }
    if ((seeds && findSlot(st -> st.m_41720_() instanceof HoeItem) >= 0) || (seeds && s.m_21205_().m_41720_() instanceof HoeItem)) {
      // Tillable ground needs air above it, water nearby and no fluid above it.
      target = find(st -> st.m_60713_(Blocks.f_50493_) || st.m_60713_(Blocks.f_50440_),
          x -> s.f_19853_.m_46859_(x.m_7494_()) && nearWater(x) && s.f_19853_.m_8055_(x.m_7494_()).m_60819_().m_76178_());
      if (target != null) return pick(Task.TILL);
    }
    return false;
  }

  private boolean pick(Task t) {
    // Resets all per-run state so a new task does not inherit counts, tried plots or replant
    // spots.
    task = t; done = 0; collecting = 0; tried.clear(); harvested.clear(); field = target; return true;
  }

  /**
   * Only the most recent harvested crop's stack is kept, so every replant in a run looks for that
   * one seed item.
   */
  private ItemStack harvestedSeed = ItemStack.f_41583_;

  @Override
  public Status tick() {
    if (ticks % 40 == 0) {
      // Status text, refreshed every 40 ticks, listing the item entities within 10 blocks; "!"
      // marks ones mayTake refuses and "x" marks those the m_7243_ check rejects.
      s.workNote = "farm: " + task + " target " + target + " done " + done + " collecting " + collecting
          + " harvested " + harvested + " items " + s.f_19853_.m_45976_(ItemEntity.class,
              s.m_20191_().m_82400_(10.0)).stream()
              .map(e -> e.m_32055_() + "@" + e.m_20183_() + (s.mayTake(e) ? "" : "!") + (s.m_7243_(e.m_32055_()) ? "" : "x"))
              .toList();
    }
    if (target == null) {
      // out of work in this spot: scoop up what we knocked loose, then go
      // back and replant what was harvested
      if ((task == Task.HARVEST || task == Task.SEEDS) && done > 0 && ++collecting < 200
          && !collectDrops(field, 6)) return Status.RUNNING;
      if (task == Task.HARVEST && !harvested.isEmpty()) {
        BlockPos spot = harvested.get(0);
        // The walk to a replant spot is waited on only while collecting is below 500.
        if (!walkTo(spot, 2.3) && collecting < 500) return Status.RUNNING;
        look(spot);
        replant(spot.m_7495_(), harvestedSeed);
        // The spot is removed even if replant found no seed or the farmland is gone.
        harvested.remove(0);
        return Status.RUNNING;
      }
      return finish();
    }
    // Gives up after 600 ticks of failing to reach the target.
    if (!walkTo(target, 2.3)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
    look(target);
    if (ticks % 6 != 0) return Status.RUNNING;

    BlockState st = s.f_19853_.m_8055_(target);
    switch (task) {
      case HARVEST -> {
        if (st.m_60734_() instanceof CropBlock c && c.m_52307_(st)) {
          harvestedSeed = c.m_7397_(s.f_19853_, target, st); // remember the drop so it can be replanted
          hold(x -> 0.0); // no tool preference for breaking crops
          if (dig(target)) { done++; harvested.add(target.m_7949_()); }
          return Status.RUNNING;
        }
        // When the crop is gone or not grown, the next grown crop within 6 blocks of it becomes
        // the target; null sends tick to the collecting branch.
        target = find(b -> b.m_60734_() instanceof CropBlock c && c.m_52307_(b), x -> x.m_123314_(target, 6));
      }
      case BONEMEAL -> {
        int slot = findSlot(i -> i.m_150930_(Items.f_42499_));
        if (slot < 0 || !(st.m_60734_() instanceof CropBlock)) return finish();
        holdSlot(slot); s.m_6674_(InteractionHand.MAIN_HAND);
        SurvivorHands.useOn(s, target, Direction.UP);
        holdSlot(slot);
        done++;
        // stop once the crop is fully grown
        if (st.m_60734_() instanceof CropBlock c && c.m_52307_(s.f_19853_.m_8055_(target))) target = null;
      }
      case SEEDS -> {
        if (st.m_60713_(Blocks.f_50034_) || st.m_60713_(Blocks.f_50359_)) {
          if (dig(target)) done++;
          return Status.RUNNING;
        }
        // this patch is cleared: stop once seeds turned up, otherwise look for more grass nearby
        if (findSlot(FarmJob::seed) >= 0 || done >= 12) { collectDrops(target, 4); target = null; }
        else target = find(b -> b.m_60713_(Blocks.f_50034_) || b.m_60713_(Blocks.f_50359_), x -> x.m_123314_(target, 8));
      }
      case TILL -> {
        // Scores hoes at 1 and everything else at negative infinity, so a hoe is held whenever one
        // is available.
        hold(i -> i.m_41720_() instanceof HoeItem ? 1 : Double.NEGATIVE_INFINITY);
        s.m_6674_(InteractionHand.MAIN_HAND);
        if (SurvivorHands.useOn(s, target, Direction.UP).m_19077_()) {
          done++;
          int slot = findSlot(FarmJob::seed); // and sow the fresh row immediately
          if (slot >= 0) { holdSlot(slot); SurvivorHands.useOn(s, target, Direction.UP); holdSlot(slot); }
        }
        // Stops after 8 tilled blocks; the next block must be within 4 of the last one.
        target = done >= 8 ? null : find(b -> b.m_60713_(Blocks.f_50493_) || b.m_60713_(Blocks.f_50440_),
            x -> s.f_19853_.m_46859_(x.m_7494_()) && nearWater(x) && x.m_123314_(target, 4));
      }
      case PLANT -> {
        if (st.m_60734_() instanceof FarmBlock && s.f_19853_.m_46859_(target.m_7494_())) {
          int slot = findSlot(FarmJob::seed);
          if (slot < 0) return finish();
          holdSlot(slot); s.m_6674_(InteractionHand.MAIN_HAND);
          // A refused planting goes into tried so the search below skips it.
          if (SurvivorHands.useOn(s, target, Direction.UP).m_19077_()) done++; else tried.add(target.m_7949_());
          holdSlot(slot);
        }
        BlockPos last = target;
        // The next plot must be within 6 of the one just handled.
        target = find(b -> b.m_60734_() instanceof FarmBlock,
            x -> s.f_19853_.m_46859_(x.m_7494_()) && x.m_123314_(last, 6) && !tried.contains(x));
      }
    }
    return Status.RUNNING;
  }

  /** Plants seedItem back on the given farmland if the spot above it is still free. */
  private void replant(BlockPos farmland, ItemStack seedItem) {
    if (!(s.f_19853_.m_8055_(farmland).m_60734_() instanceof FarmBlock)
        || !s.f_19853_.m_46859_(farmland.m_7494_())) return;
    int slot = findSlot(i -> i.m_150930_(seedItem.m_41720_()));
    if (slot < 0) return; // no matching seed: leave it fallow
    holdSlot(slot);
    SurvivorHands.useOn(s, farmland, Direction.UP);
    holdSlot(slot);
  }

  private Status finish() {
    // A run with no successful action counts as a failure and leaves no memory.
    if (done == 0) return Status.FAILED;
    s.memory.note(s, SurvivorMemory.Event.FARMED, switch (task) {
      case HARVEST -> "brought in " + done + " crops";
      case PLANT -> "planted " + done + " seeds";
      case BONEMEAL -> "fed the crops bone meal";
      case SEEDS -> "gathered seeds from the grass";
      case TILL -> "tilled " + done + " new rows";
    });
    return Status.DONE;
  }
}
