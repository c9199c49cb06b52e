package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Breeds the camp's villagers.
 * <p>
 * When two adult villagers near camp qualify, there are fewer than twelve
 * villagers around and more unclaimed beds than villagers, the survivor
 * walks over and tosses them food -- three bread, or twelve of one of the
 * other breeding foods at a time -- until neither needs more.
 */
public class VillagerBreedJob extends Job {
	private static final Item[] FOOD = {
			Items.f_42406_, Items.f_42619_, Items.f_42620_, Items.f_42732_
	};

	private List<Villager> pair;
	private int nextLook; // earliest tick for the next look

	public VillagerBreedJob(SurvivorEntity s) {
		super(s);
	}

	/** unclaimed beds near a spot, counted by their heads */
	private int beds(BlockPos around) {
		int n = 0;
		for (BlockPos p : BlockPos.m_121940_(around.m_7918_(-16, -4, -16),
				around.m_7918_(16, 4, 16))) {
			BlockState st = s.f_19853_.m_8055_(p);
			if (st.m_204336_(BlockTags.f_13038_)
					&& st.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
					&& !st.m_61143_(BedBlock.f_49441_))
				n++;
		}
		return n;
	}

	/**
	 * A slot holding enough of one breeding food for a single toss: three
	 * bread, or twelve of any of the others. -1 if there is none.
	 */
	private int foodSlot() {
		for (Item food : FOOD) {
			// Bread needs 3 per toss and other foods 12, and the same amounts are split off when
			// tossing.
			int need = food == Items.f_42406_ ? 3 : 12;
			int slot = findSlot(t -> t.m_150930_(food) && t.m_41613_() >= need);
			if (slot >= 0)
				return slot;
		}
		return -1;
	}

	@Override
	public boolean canStart() {
		if (!NeoConfig.SURVIVOR_TRAPPING.get() || s.camp() == null || s.isFollowing()
				|| s.f_19797_ < nextLook)
			return false;
		// 1200 ticks is one minute, and the wait is set before the checks so a failed look also
		// waits.
		nextLook = s.f_19797_ + 1200; // one look a minute
		// The survivor keeps at least 12 food for itself.
		if (foodSlot() < 0 || HuntJob.foodStock(s) < 12)
			return false; // the survivor's own food comes first
		// two adults to feed, and beds to spare
		List<Villager> adults = s.f_19853_.m_6443_(Villager.class,
				new AABB(SurvivorCamp.home(s)).m_82377_(24, 6, 24),
				v -> v.m_6084_() && !v.m_6162_() && v.m_146764_() == 0
						&& !v.m_35506_());
		if (adults.size() < 2)
			return false;
		int villagers = s.f_19853_.m_45976_(Villager.class,
				new AABB(SurvivorCamp.home(s)).m_82377_(24, 6, 24)).size();
		// Beds are counted around the first adult only, and must outnumber every villager counted,
		// babies included.
		if (villagers >= 12 || beds(adults.get(0).m_20183_()) <= villagers)
			return false; // no room
		// The first two adults found are used, in the order the search returns them.
		pair = adults.subList(0, 2);
		return true;
	}

	@Override
	public Status tick() {
		// nothing left to feed counts as done
		Villager v = null;
		for (Villager candidate : pair)
			if (candidate.m_6084_() && !candidate.m_35506_()) {
				v = candidate;
				break;
			}
		if (v == null) {
			s.memory.note(s, SurvivorMemory.Event.FARMED,
					"fed the villagers so there'd be more of them");
			return Status.DONE;
		}
		if (!walkTo(v.m_20183_(), 3))
			return ticks > 600 ? Status.FAILED : Status.RUNNING;
		s.m_21563_().m_148051_(v);
		// A toss happens at most once a second.
		if (ticks % 20 != 0)
			return Status.RUNNING;
		// food already tossed still lies near it: wait for it to be taken
		if (!s.f_19853_.m_6443_(
				ItemEntity.class, v.m_20191_().m_82400_(3),
				entity -> entity.getPersistentData()
				.m_128471_(SurvivorEntity.GIVEN_TAG)).isEmpty())
			return ticks > 900 ? Status.FAILED : Status.RUNNING;
		int slot = foodSlot();
		if (slot < 0)
			return Status.FAILED;
		ItemStack st = s.inventory().m_8020_(slot);
		ItemStack toss = st
				.m_41620_(st.m_150930_(Items.f_42406_) ? 3 : 12);
		s.m_6674_(InteractionHand.MAIN_HAND);
		Vec3 from = s.m_146892_().m_82520_(0, -0.3, 0);
		ItemEntity item = new ItemEntity(s.f_19853_, from.f_82479_,
				from.f_82480_,
				from.f_82481_, toss);
		// Thrown toward the villager at 0.25 blocks per tick, plus a small lift.
		item.m_20256_(v.m_20182_().m_82546_(from).m_82541_()
				.m_82490_(0.25).m_82520_(0, 0.1, 0));
		// The delay keeps the survivor from picking its own toss back up at once.
		item.m_32010_(20); // pickup delay, in ticks
		item.getPersistentData().m_128379_(SurvivorEntity.GIVEN_TAG, true);
		s.f_19853_.m_7967_(item);
		return Status.RUNNING;
	}
}
