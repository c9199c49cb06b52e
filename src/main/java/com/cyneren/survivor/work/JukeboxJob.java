/*
 * Plays a record at camp to cheer survivors. canStart requires a camp, mood below 70, a record in
 * the pack and a jukebox near home that has no record, and it stores that jukebox. tick walks
 * there, briefly swaps the record into the main hand to use it on the jukebox, confirms the record
 * went in, then raises the mood of survivors around.
 */
package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.level.block.JukeboxBlock;

/** The jukebox: plays a record at camp to lift the mood of nearby survivors. */
public class JukeboxJob extends Job {
	/**
	 * Set by canStart and read by tick, so tick relies on canStart having returned true.
	 */
	private BlockPos box;

	public JukeboxJob(SurvivorEntity s) {
		super(s);
	}

	@Override
	public boolean canStart() {
		if (s.camp() == null || s.mood() >= 70 || findSlot(st -> st.m_41720_() instanceof RecordItem) < 0) {
			return false;
		}
		box = SurvivorCamp.nearestBlock(s.f_19853_, SurvivorCamp.home(s), 16, 3, st -> st.m_60734_() instanceof JukeboxBlock && !st.m_61143_(JukeboxBlock.f_54254_));
		return box != null;
	}

	@Override
	public Status tick() {
		if (!walkTo(box, 2.3d)) {
			return ticks > 600 ? Status.FAILED : Status.RUNNING;
		}
		// Looked up again because the pack may have changed during the walk.
		int slot = findSlot(st -> st.m_41720_() instanceof RecordItem);
		if (slot < 0) {
			return Status.FAILED;
		}
		holdSlot(slot);
		s.m_6674_(InteractionHand.MAIN_HAND);
		SurvivorHands.useOn(s, box, Direction.UP);
		// Swap back so the previous main hand item returns to the hand.
		holdSlot(slot);
		if (!s.f_19853_.m_8055_(box).m_61143_(JukeboxBlock.f_54254_)) {
			return Status.FAILED;
		}
		// This survivor's own box is in range too, so it gains mood as well; 65 is passed on as
		// 75.
		for (SurvivorEntity n : s.f_19853_.m_45976_(SurvivorEntity.class, s.m_20191_().m_82400_(32d))) {
			n.setMood(n.mood() + 10);
		}
		s.memory.note(s, SurvivorMemory.Event.BUILT, "a bit of music going at camp");
		return Status.DONE;
	}

}
