package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Camp shuttle: fetches building materials or crafting stock from the camp
 * chests, and brings back a stash the survivor left out near camp.
 */
public class FetchJob extends Job {
  /**
   * Items counted as building stock; logs and planks show up in both this list and CRAFT.
   */
  static final Predicate<ItemStack> BUILD = st ->
      st.m_150930_(Items.f_42594_) || st.m_204117_(ItemTags.f_13168_) || st.m_204117_(ItemTags.f_13182_)
          || st.m_150930_(Items.f_41905_) || st.m_150930_(Items.f_42018_) || st.m_150930_(Items.f_151035_);
  static final Predicate<ItemStack> CRAFT = st ->
      st.m_204117_(ItemTags.f_13168_) || st.m_204117_(ItemTags.f_13182_) || st.m_150930_(Items.f_42398_) || st.m_150930_(Items.f_42594_)
          || st.m_150930_(Items.f_42416_) || st.m_150930_(Items.f_42401_) || st.m_150930_(Items.f_42413_)
          || st.m_150930_(Items.f_42414_) || st.m_150930_(Items.f_42454_) || st.m_150930_(Items.f_42405_)
          || st.m_150930_(Items.f_42484_) || st.m_150930_(Items.f_42402_);

  private BlockPos at;
  private Predicate<ItemStack> want;
  private int amount;
  private static final int STASH_RANGE = 128; // how far from camp a stash still counts as part of it

  public FetchJob(SurvivorEntity s) { super(s); }

  @Override
  public boolean canStart() {
    if (s.camp() == null || s.isFollowing()) return false;
    // a stash left out near camp gets brought back
    if (s.stashAt != null && s.m_20183_().m_123314_(s.camp(), 24) && free() >= 6) {
      if (!s.stashAt.m_123314_(s.camp(), STASH_RANGE)) s.stashAt = null; // too far from camp: forget it
      else {
        // Unloaded chunks can't be inspected, so their stash is kept in memory and walked to; only
        // a loaded chest that is empty or gone gets forgotten.
        if (!s.f_19853_.m_46749_(s.stashAt)
            || s.f_19853_.m_7702_(s.stashAt) instanceof ChestBlockEntity c && !c.m_7983_()) {
          // 27 * 64 = 1728, a full single chest of 64-stacks, so a stash pickup is in effect
          // unlimited.
          at = s.stashAt; want = st -> !st.m_41619_(); amount = 27 * 64; // a full chest's worth
          stash = true; return true;
        }
        s.stashAt = null; // forgotten: cleaned out or gone
      }
    }
    stash = false;
    // Needs 8 free slots, a stricter bar than the 6 used for stash pickups.
    if (free() < 8) return false; // not worth a trip with a full pack
    // Building stock is fetched only while a project is set and fewer than 16 such items are
    // carried.
    boolean lowBuild = s.project != null && count(BUILD) < 16;
    boolean lowCraft = count(CRAFT) < 8;
    if (!lowBuild && !lowCraft) return false;
    want = lowBuild ? BUILD : CRAFT;
    amount = lowBuild ? 64 : 24;
    for (var c : SurvivorCamp.storage(s))
      for (int i = 0; i < c.m_6643_(); i++)
        if (want.test(c.m_8020_(i))) { at = c.m_58899_(); return true; }
    return false;
  }

  /** True while fetching from a stash left out; such runs are allowed a longer walk. */
  private boolean stash;

  private int free() {
    int n = 0;
    for (int i = 0; i < s.inventory().m_6643_(); i++)
      if (s.inventory().m_8020_(i).m_41619_()) n++;
    return n;
  }

  @Override public int timeout() { return stash ? 2400 : 1200; }

  @Override
  public Status tick() {
    if (at == null) return Status.FAILED;
    if (!walkTo(at, 2.3)) return ticks > (stash ? 2000 : 900) ? Status.FAILED : Status.RUNNING;
    if (s.f_19853_.m_7702_(at) instanceof BaseContainerBlockEntity from) {
      look(at);
      if (ticks % 8 != 0) return Status.RUNNING;
      SurvivorCamp.open(s, from);
      int got = 0;
      // Stops at the wanted amount or when no slot is free; a partial stack may still fit into
      // existing stacks after that.
      for (int i = 0; i < from.m_6643_() && got < amount && free() > 0; i++) {
        ItemStack st = from.m_8020_(i);
        if (st.m_41619_() || !want.test(st)) continue;
        ItemStack taken = from.m_7407_(i, Math.min(st.m_41613_(), amount - got));
        got += taken.m_41613_();
        ItemStack left = s.inventory().m_19173_(taken);
        // Whatever didn't fit in the pack goes back to the slot it came from.
        if (!left.m_41619_()) from.m_6836_(i, left);
      }
      // Marks the container changed so the item removals are saved.
      from.m_6596_();
      // Stash fully emptied: break it down and the survivor keeps the chest.
      if (stash && from.m_7983_()) {
        s.f_19853_.m_7471_(at, false);
        s.give(new ItemStack(Items.f_42009_));
        s.stashAt = null;
        s.memory.note(s, SurvivorMemory.Event.BUILT, "the stash I left out - brought it home");
      }
      // One trip a run: DONE if anything was taken, even below the wanted amount.
      return got > 0 ? Status.DONE : Status.FAILED;
    }
    // No container there any more: forget the stash so we stop walking to it.
    if (stash) s.stashAt = null;
    return Status.FAILED;
  }
}
