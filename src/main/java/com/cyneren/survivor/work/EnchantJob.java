/*
 * Lets a survivor with at least 5 levels, lapis and an enchanting table near camp enchant one
 * item. canStart finds the table and picks the item, and both are kept in fields, so tick relies
 * on canStart having succeeded first. tick walks to the table and then, every 30 ticks, tries the
 * three table options from highest to lowest with a seeded random source. It applies the first
 * roll it can afford and pays for it in levels and lapis.
 */
package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.EnchantmentInstance;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EnchantmentTableBlock;

/**
 * Spends experience levels: with an enchanting table near camp, 5+ levels
 * and lapis in the pack, the survivor walks to the table and enchants an
 * unenchanted item from hand or pack. The rolls come from
 * {@link EnchantmentHelper}, seeded from the survivor's uuid and level.
 */
public class EnchantJob extends Job {
  /**
   * Found once by canStart around camp home; tick never searches for it again.
   */
  private BlockPos table;
  private int slot; // inventory slot, -1 = hand item
  public EnchantJob(SurvivorEntity s) { super(s); }

  @Override
  public boolean canStart() {
    if (s.xpLevel < 5) return false;
    if (count(st -> st.m_150930_(Items.f_42534_)) < 1) return false;
    if (s.camp() == null) return false;
    table = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s), 16, 3,
        st -> st.m_60713_(Blocks.f_50201_));
    if (table == null) return false;
    slot = target();
    return slot != -2;
  }

  /** -1: hand, -2: none, else inventory slot of an unenchanted item/book. */
  private int target() {
    ItemStack hand = s.m_21205_();
    // The held item is checked before the pack; the pack scan adds a further check on the item's
    // m_6473_ value.
    if (!hand.m_41619_() && hand.m_41792_() && !hand.m_41793_()) return -1;
    for (int i = 0; i < s.inventory().m_6643_(); i++) {
      ItemStack st = s.inventory().m_8020_(i);
      if (!st.m_41619_() && st.m_41792_() && !st.m_41793_() && st.m_41720_().m_6473_() > 0) return i;
    }
    return -2;
  }

  private int bookshelves() {
    int n = 0;
    // Counts the offsets around the table that pass EnchantmentTableBlock's shelf check; the count
    // raises the option costs.
    for (BlockPos off : EnchantmentTableBlock.f_207902_)
      if (EnchantmentTableBlock.m_207909_(s.f_19853_, table, off)) n++;
    return n;
  }

  @Override
  public Status tick() {
    if (!walkTo(table, 2.5)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
    look(table);
    if (ticks % 30 != 0) return Status.RUNNING;
    // Read again because the pack may have changed during the walk; an empty or already enchanted
    // stack ends the job.
    ItemStack item = slot == -1 ? s.m_21205_() : s.inventory().m_8020_(slot);
    if (item.m_41619_() || item.m_41793_()) return Status.FAILED;

    // Mixing the uuid's low bits with the level gives the same rolls for the same survivor at the
    // same level, and spending levels changes the next seed.
    RandomSource rng = RandomSource.m_216335_(s.m_20148_().getLeastSignificantBits() ^ s.xpLevel);
    int shelves = bookshelves();
    int lapis = count(st -> st.m_150930_(Items.f_42534_));
    // highest option the budget allows, with lapis (1..3) as the gate
    for (int option = 2; option >= 0; option--) {
      int cost = EnchantmentHelper.m_220287_(rng, option, shelves, item);
      // Option n needs a cost of at least n+1, a level of at least cost, and n+1 lapis; with 10
      // levels and 2 lapis, option 2 fails on lapis and option 1 succeeds if its cost is at most
      // 10. All three options draw from the same rng in turn.
      if (cost < option + 1 || s.xpLevel < cost || lapis < option + 1) continue;
      List<EnchantmentInstance> list = EnchantmentHelper.m_220297_(rng, item, cost, false);
      if (list.isEmpty()) continue;
      // A book is replaced in its own slot or hand by a new enchanted-book stack, and item is
      // pointed at it so the memory note names the result.
      if (item.m_150930_(Items.f_42517_)) {
        ItemStack book = new ItemStack(Items.f_42690_);
        for (EnchantmentInstance e : list) EnchantedBookItem.m_41153_(book, e);
        if (slot == -1) s.m_21008_(InteractionHand.MAIN_HAND, book);
        else s.inventory().m_6836_(slot, book);
        item = book;
      } else for (EnchantmentInstance e : list) item.m_41663_(e.f_44947_, e.f_44948_);
      // Only option+1 levels are spent; cost serves only as the minimum level required.
      s.xpLevel -= option + 1;
      int pay = option + 1;
      // Lapis comes out of stacks in slot order until option+1 are paid; the count taken above
      // guarantees there is enough.
      for (int i = 0; i < s.inventory().m_6643_() && pay > 0; i++) {
        ItemStack st = s.inventory().m_8020_(i);
        if (st.m_150930_(Items.f_42534_)) { int take = Math.min(pay, st.m_41613_()); st.m_41774_(take); pay -= take; }
      }
      s.m_6674_(InteractionHand.MAIN_HAND);
      s.f_19853_.m_5594_(null, table, SoundEvents.f_11887_,
          SoundSource.BLOCKS, 1.0F, 0.9F + s.f_19853_.f_46441_.m_188501_() * 0.1F);
      s.memory.note(s, SurvivorMemory.Event.CRAFTED, "an enchanted " + item.m_41786_().getString());
      return Status.DONE;
    }
    // Reached when no option passes its checks or yields any enchantment.
    return Status.FAILED;
  }
}
