/*
 * Keeps the camp's brewing stand working: canStart picks the first stand that SurvivorCamp.find
 * returns within 14 blocks of home, reads its slots and chooses one task, and tick carries that
 * task out. The fields stand, water and task are set only by canStart, so tick relies on a
 * successful canStart first. FILL walks to a water source block and fills carried bottles, LOAD
 * stocks the fuel, bottle and ingredient slots, and TAKE empties the bottle rack into the
 * survivor's inventory. Each LOAD or TAKE pass ends in DONE, and the next pass is planned by a
 * fresh canStart.
 */
package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.phys.Vec3;

/**
 * BREW -- fills water bottles, loads the camp's brewing stand with fuel, bottles and the next ingredient, and takes the
 * finished potions off the rack. Fuel is crafted from what is carried when none is ready.
 */
public class BrewJob extends Job
{
	private enum Task { FILL, LOAD, TAKE }
	/**
	 * Order matters: tick loads the first entry that is carried, while canStart only asks whether
	 * any entry is carried.
	 */
	private static final List<Item> EFFECTS = List.of(Items.f_42546_, Items.f_42586_, Items.f_42593_, Items.f_42542_,
			Items.f_42501_, Items.f_42677_);

	private BrewingStandBlockEntity stand;
	/**
	 * Set only when FILL is picked; it is the water source block to fill at.
	 */
	private BlockPos water;
	private Task task;

	public BrewJob(SurvivorEntity s) { super(s); }

	/**
	 * True only for the bottle item f_42589_ whose stored potion is exactly p.
	 */
	private static boolean is(ItemStack st, Potion p) { return st.m_150930_(Items.f_42589_) && PotionUtils.m_43579_(st) == p; }
	private int waterBottles() { return count(st -> is(st, Potions.f_43599_)); }

	@Override
	public boolean canStart()
	{
		if (s.camp() == null || s.isFollowing()) return false;
		List<BrewingStandBlockEntity> found = SurvivorCamp.find(s.f_19853_, SurvivorCamp.home(s), 14, BrewingStandBlockEntity.class, b -> true);
		if (found.isEmpty()) return false;
		stand = found.get(0);
		// Slots 0 to 2 form the bottle rack and slot 3 holds the ingredient, so a filled slot 3
		// counts as brewing.
		boolean bottlesIn = !stand.m_8020_(0).m_41619_() || !stand.m_8020_(1).m_41619_() || !stand.m_8020_(2).m_41619_();
		boolean brewing = !stand.m_8020_(3).m_41619_();
		// bottles on an idle rack: finished potions are taken, base bottles get their next ingredient.
		if (bottlesIn && !brewing)
		{
			// Only the first occupied rack slot is judged, so on a mixed rack that bottle alone
			// decides the task.
			ItemStack first = firstBottle();
			boolean base = is(first, Potions.f_43599_) || is(first, Potions.f_43602_);
			if (!base) return pick(Task.TAKE);
			if (is(first, Potions.f_43599_) && count(st -> st.m_150930_(Items.f_42588_)) > 0) return pick(Task.LOAD);
			if (is(first, Potions.f_43602_) && EFFECTS.stream().anyMatch(e -> count(st -> st.m_150930_(e)) > 0)) return pick(Task.LOAD);
			// A base bottle with no matching ingredient carried leaves nothing to do, so the job
			// does not start.
			return false;
		}
		// the rack is empty and idle: stage a fresh batch.
		if (bottlesIn || brewing) return false;
		// Fuel is there if slot 4 already holds f_42593_, or if f_42593_ or f_42585_ is carried,
		// because tick can craft the first from the second.
		boolean fuel = stand.m_8020_(4).m_150930_(Items.f_42593_) || count(st -> st.m_150930_(Items.f_42593_) || st.m_150930_(Items.f_42585_)) > 0;
		// Both the first-step ingredient and an EFFECTS item must be carried, so a fresh batch is
		// never started that would stall after its first step.
		boolean ingredients = count(st -> st.m_150930_(Items.f_42588_)) > 0 && EFFECTS.stream().anyMatch(e -> count(st -> st.m_150930_(e)) > 0);
		if (!fuel || !ingredients) return false;
		if (waterBottles() > 0) return pick(Task.LOAD);
		if (count(st -> st.m_150930_(Items.f_42590_)) > 0)
		{
			// Only a water block that is also a source block qualifies, so flowing water is
			// skipped.
			water = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s), 16, 4,
					st -> st.m_60819_().m_205070_(FluidTags.f_13131_) && st.m_60819_().m_76170_());
			// If no water is found, the job refuses to start and task is left unchanged.
			return water != null && pick(Task.FILL);
		}
		return false;
	}

	private boolean pick(Task t) { task = t; return true; }

	private ItemStack firstBottle()
	{
		// Returns slot 0, 1 or 2, whichever is the first occupied; if all three are empty it
		// returns the empty slot 2, for which is() is false.
		return stand.m_8020_(0).m_41619_()
				? stand.m_8020_(1).m_41619_() ? stand.m_8020_(2) : stand.m_8020_(1) : stand.m_8020_(0);
	}

	@Override
	public Status tick()
	{
		if (stand == null || stand.m_58901_()) return Status.FAILED;
		if (task == Task.FILL)
		{
			boolean inReach = s.m_146892_().m_82554_(Vec3.m_82512_(water)) <= 3.5;
			// Filling also goes ahead when the path fails but the eyes are within 3.5 blocks of
			// the water; after 600 ticks out of reach the job fails.
			if (!walkTo(water, 2.6) && !inReach) return ticks > 600 ? Status.FAILED : Status.RUNNING;
			nearEnough();
			s.m_21573_().m_26573_();
			look(water);
			if (ticks % 6 != 0) return Status.RUNNING;          // one bottle every six ticks
			int slot = findSlot(st -> st.m_150930_(Items.f_42590_));
			// Stops at three water bottles. For example, with one carried and two f_42590_ left,
			// two fills follow and the next cycle returns DONE. Running out of f_42590_ with no
			// water bottle made returns FAILED.
			if (slot < 0 || waterBottles() >= 3) return waterBottles() > 0 ? Status.DONE : Status.FAILED;
			holdSlot(slot);
			s.m_6674_(InteractionHand.MAIN_HAND);
			SurvivorHands.use(s, Vec3.m_82512_(water).m_82520_(0, 0.4, 0));   // empty bottle aimed just above the water block's centre, so it fills
			holdSlot(slot);
			return Status.RUNNING;
		}
		BlockPos at = stand.m_58899_();
		if (!walkTo(at, 2.3)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
		look(at);
		// Acts once every eight ticks after arriving.
		if (ticks % 8 != 0) return Status.RUNNING;
		s.m_6674_(InteractionHand.MAIN_HAND);
		if (task == Task.TAKE)
		{
			for (int i = 0; i < 3; i++)
			{
				// Removes the whole stack from each rack slot.
				ItemStack p = stand.m_8016_(i);
				if (!p.m_41619_()) s.give(p);
			}
			stand.m_6596_();
			s.memory.note(s, SurvivorMemory.Event.CRAFTED, "potions from the brewing stand");
			s.say("crafted");
			return Status.DONE;
		}
		// LOAD: fuel, bottles, ingredient.
		if (stand.m_8020_(4).m_41619_())
		{
			// Crafts fuel only when none is carried but f_42585_ is.
			if (count(st -> st.m_150930_(Items.f_42593_)) == 0 && count(st -> st.m_150930_(Items.f_42585_)) > 0)
				SurvivorCrafting.craft(s, Items.f_42593_, false);
			int fuel = findSlot(st -> st.m_150930_(Items.f_42593_));
			if (fuel >= 0) stand.m_6836_(4, s.inventory().m_8020_(fuel).m_41620_(1));
		}
		// Each empty rack slot takes one carried base bottle; when they run out, the remaining
		// slots stay empty.
		for (int i = 0; i < 3; i++)
			if (stand.m_8020_(i).m_41619_())
			{
				int b = findSlot(st -> is(st, Potions.f_43599_));
				if (b < 0) break;
				stand.m_6836_(i, s.inventory().m_8020_(b).m_41620_(1));
			}
		// Plain water gets the nether wart first; an awkward potion gets the first effect ingredient on hand.
		ItemStack first = firstBottle();
		// The ingredient is chosen from the first bottle after loading, so newly placed bottles
		// count too.
		Item next = is(first, Potions.f_43599_) ? Items.f_42588_ : null;
		if (is(first, Potions.f_43602_))
			for (Item e : EFFECTS) if (count(st -> st.m_150930_(e)) > 0) { next = e; break; }
		// Slot 3 is filled only when it is empty, so an ingredient already there is kept.
		if (next != null && stand.m_8020_(3).m_41619_())
		{
			Item want = next;
			int slot = findSlot(st -> st.m_150930_(want));
			if (slot >= 0) stand.m_6836_(3, s.inventory().m_8020_(slot).m_41620_(1));
		}
		stand.m_6596_();
		// Returns DONE even if nothing was placed.
		return Status.DONE;
	}
}
