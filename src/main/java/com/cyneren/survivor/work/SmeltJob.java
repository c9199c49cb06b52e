package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraftforge.common.ForgeHooks;

/**
 * Keep the camp furnace fed: pull finished goods from its output, and top up its input and fuel from
 * the survivor's own inventory. Builds a furnace first if the camp lacks one, the survivor can make
 * one and a crafting table is nearby.
 */
public class SmeltJob extends Job {
	private AbstractFurnaceBlockEntity furnace;
	private boolean building;

	public SmeltJob(SurvivorEntity s) {
		super(s);
	}

	/** Something inedible with a smelting recipe that may go in the fire. */
	private boolean smeltable(ItemStack st) {
		if (st.m_41619_() || st.m_41614_()) {
			return false;
		}
		// Tagged items only count as smeltable while neither of the two listed items is held.
		if (st.m_150930_(Items.f_42594_) || (st.m_204117_(ItemTags.f_13182_)
				&& count(s -> s.m_150930_(Items.f_42413_) || s.m_150930_(Items.f_42414_)) > 0)) {
			// one item never goes in; tagged items only while none of the two listed items is on hand
			return false;
		}
		return s.f_19853_.m_7465_().m_44015_(RecipeType.f_44108_,
				new SimpleContainer(st), s.f_19853_).isPresent();
	}

	private static boolean fuel(ItemStack st) {
		// Burnable items count as fuel, except one excluded item.
		return !st.m_41619_() && ForgeHooks.getBurnTime(st,
				RecipeType.f_44108_) > 0 && !st.m_150930_(Items.f_42448_);
	}

	@Override
	public boolean canStart() {
		if (s.camp() == null || s.isFollowing()) {
			return false;
		}
		furnace = SurvivorCamp.furnace(s);
		// Slot 2 is the output; a waiting output alone is reason enough to visit.
		boolean haveOutput = furnace != null && !furnace.m_8020_(2).m_41619_();
		boolean haveLoad = findSlot(this::smeltable) >= 0 && findSlot(SmeltJob::fuel) >= 0;
		if (furnace != null) {
			return haveOutput || haveLoad;
		}
		// no furnace yet: build one if it can be crafted at a nearby table
		building = haveLoad && SurvivorCrafting.canMake(s, Items.f_41962_, true)
				&& SurvivorCamp.craftingTable(s, 16) != null;
		return building;
	}

	@Override
	public Status tick() {
		if (building) {
			BlockPos table = SurvivorCamp.craftingTable(s, 16);
			if (table == null) {
				return Status.FAILED;
			}
			if (!walkTo(table, 2.5)) {
				return Status.RUNNING;
			}
			// The furnace is crafted before a free spot is known; if no spot is found it stays in
			// the inventory.
			if (SurvivorCrafting.craft(s, Items.f_41962_, true).m_41619_()) {
				return Status.FAILED;
			}
			BlockPos spot = freeSpotNear(s.camp(), 2, 5);
			int slot = findSlot(st -> st.m_150930_(Items.f_41962_));
			if (spot == null || slot < 0) {
				return Status.FAILED;
			}
			holdSlot(slot);
			if (!placeOn(spot)) {
				return Status.FAILED;
			}
			holdSlot(slot);
			s.memory.note(s, SurvivorMemory.Event.BUILT, "a furnace");
			building = false;
			furnace = SurvivorCamp.furnace(s);
			// The new furnace is looked up again, and if found the load happens on a later tick.
			return furnace == null ? Status.FAILED : Status.RUNNING;
		}
		if (furnace == null || furnace.m_58901_()) {
			return Status.FAILED;
		}
		if (!walkTo(furnace.m_58899_(), 2.3)) {
			return ticks > 800 ? Status.FAILED : Status.RUNNING;
		}
		look(furnace.m_58899_());
		// The furnace is serviced only on every eighth tick.
		if (ticks % 8 != 0) {
			return Status.RUNNING;
		}
		boolean did = false;
		// 1) take the finished stack
		ItemStack out = furnace.m_8020_(2);
		if (!out.m_41619_()) {
			s.give(furnace.m_7407_(2, out.m_41613_()));
			did = true;
		}
		// 2) top up the input
		int in = findSlot(this::smeltable);
		if (in >= 0) {
			ItemStack have = furnace.m_8020_(0);
			ItemStack cand = s.inventory().m_8020_(in);
			if (have.m_41619_()) {
				// An empty input slot takes the whole stack.
				furnace.m_6836_(0, cand.m_41620_(cand.m_41613_()));
				did = true;
			} else if (ItemStack.m_150942_(have, cand) && have.m_41613_() < have.m_41741_()) {
				int move = Math.min(cand.m_41613_(), have.m_41741_() - have.m_41613_());
				have.m_41769_(move);
				cand.m_41774_(move);
				did = true;
			}
		}
		// 3) top up the fuel when the fuel slot is empty and there is input
		int fi = findSlot(SmeltJob::fuel);
		// Fuel goes in only if the fuel slot is empty and the input is not, capped at 8 per visit.
		if (fi >= 0 && furnace.m_8020_(1).m_41619_() && !furnace.m_8020_(0).m_41619_()) {
			ItemStack fuelStk = s.inventory().m_8020_(fi);
			furnace.m_6836_(1, fuelStk.m_41620_(Math.min(fuelStk.m_41613_(), 8)));
			did = true;
		}
		furnace.m_6596_();
		s.inventory().m_6596_();
		if (did) {
			s.memory.note(s, SurvivorMemory.Event.CRAFTED, "a furnace load");
		}
		// One pass per run: done if anything moved, failed otherwise.
		return did ? Status.DONE : Status.FAILED;
	}
}
