package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BaseRailBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * One-time project: lay a single straight rail line from camp to the mine face. Laying advances
 * toward the face tick by tick; once no unbuilt spot is left, {@link SurvivorEntity#railsLaid} is set.
 */
public class RailJob extends Job {
	private BlockPos from;
	private BlockPos to;

	public RailJob(SurvivorEntity s) {
		super(s);
	}

	@Override
	public boolean canStart() {
		if (!NeoConfig.SURVIVOR_BUILD_RAIL_LINES.get() || !NeoConfig.SURVIVOR_USE_MINECARTS.get()) {
			return false;
		}
		if (s.camp() == null || s.mineFace == null || s.railsLaid) {
			return false;
		}
		if (count(st -> st.m_150930_(Items.f_41964_)) < 16) {
			return false; // enough rail to be a line worth laying
		}
		from = s.camp();
		to = s.mineFace;
		// Distance is measured flat, with the face moved to camp height, so a deep mine face does
		// not lengthen the line; the line must run 16 to 96 blocks across.
		double dist = Math.sqrt(from.m_123331_(new BlockPos(to.m_123341_(), from.m_123342_(), to.m_123343_())));
		return dist >= 16 && dist <= 96;
	}

	/** Next unbuilt spot along the straight line, elevation following the ground. */
	private BlockPos next() {
		// Same flat distance rounded up, one step per block; with the face 20 across and 0 deep
		// this gives 20 steps.
		int steps = (int) Math.ceil(Math.sqrt(from.m_123331_(new BlockPos(to.m_123341_(), from.m_123342_(),
				to.m_123343_()))));
		// The first two and the last step are skipped, so no rail goes right at camp or right at
		// the face; with 3 or fewer steps nothing is ever laid.
		for (int i = 2; i < steps - 1; i++) {
			double f = i / (double) steps;
			int x = (int) Math.round(from.m_123341_() + (to.m_123341_() - from.m_123341_()) * f);
			int z = (int) Math.round(from.m_123343_() + (to.m_123343_() - from.m_123343_()) * f);
			// A column with no standable ground nearby yields null and is passed over, so gaps are
			// left rather than failing the job.
			BlockPos p = surface(new BlockPos(x, from.m_123342_(), z));
			if (p != null && !(s.f_19853_.m_8055_(p).m_60734_() instanceof BaseRailBlock)) {
				return p;
			}
		}
		return null;
	}

	/** Solid ground near the level y of a column — scans a few blocks either way (hills). */
	private BlockPos surface(BlockPos around) {
		// Scanning from the top down picks the highest fitting spot, so over a hill the rail goes
		// on top of it.
		for (int dy = 6; dy >= -6; dy--) {
			BlockPos top = around.m_6630_(dy); // the rail itself sits here
			BlockState under = s.f_19853_.m_8055_(top.m_7495_());
			boolean solid = under.m_60783_(s.f_19853_, top.m_7495_(), Direction.UP)
					&& !under.m_204336_(BlockTags.f_13035_);
			// A spot that already holds a rail still counts as ground, so next() can skip it as
			// built.
			if (solid && (s.f_19853_.m_46859_(top)
					|| s.f_19853_.m_8055_(top).m_60734_() instanceof BaseRailBlock)) {
				return top;
			}
		}
		return null;
	}

	@Override
	public int timeout() {
		return 2400;
	}

	private int laid;

	@Override
	public Status tick() {
		BlockPos spot = next();
		if (spot == null) {
			s.railsLaid = true;
			s.memory.note(s, SurvivorMemory.Event.BUILT, "a rail line out to the mine (" + laid + " rails)");
			s.say("built");
			return Status.DONE;
		}
		int slot = findSlot(st -> st.m_150930_(Items.f_41964_));
		if (slot < 0) {
			// Running out of rails part way ends the job as done if at least one was laid;
			// railsLaid stays false, so the line can be resumed later.
			return laid > 0 ? Status.DONE : Status.FAILED;
		}
		if (!walkTo(spot, 2.5)) {
			return ticks > 2200 ? Status.FAILED : Status.RUNNING;
		}
		// One rail every fourth tick at most.
		if (ticks % 4 != 0) {
			return Status.RUNNING;
		}
		holdSlot(slot);
		s.m_6674_(InteractionHand.MAIN_HAND);
		var result = SurvivorHands.useOn(s, spot.m_7495_(), Direction.UP);
		// The slot is held again after the use, as in the other jobs.
		holdSlot(slot);
		if (result.m_19077_()) {
			laid++;
			return Status.RUNNING;
		}
		return Status.FAILED;
	}
}
