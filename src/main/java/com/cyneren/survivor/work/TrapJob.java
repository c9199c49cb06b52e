package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.TrapDoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Digs pit traps on the camp's approach paths, one per direction and four
 * in all.
 * <p>
 * On the current approach it looks eleven to fourteen blocks out for a spot
 * near the camp's own height whose walls and floor are sturdy, digs a hole
 * two blocks deep there, hangs a trapdoor on the side of the pit and makes
 * sure it stands open. An approach with no usable spot is skipped.
 */
public class TrapJob extends Job
{
	private BlockPos pit; // the column to cut
	private Direction side;
	private int phase;

	public TrapJob(SurvivorEntity s)
	{
		super(s);
	}

	@Override
	public boolean canStart()
	{
		if (!NeoConfig.SURVIVOR_TRAPPING.get()
				|| !NeoConfig.SURVIVOR_GRIEFING.get() || s.camp() == null
				|| s.isFollowing()) return false;
		// At most four traps, one per horizontal direction, and none without a trapdoor to hang.
		if (s.trapsBuilt >= 4
				|| count(t -> t.m_204117_(ItemTags.f_13178_)) == 0) return false;
		// a spot on the next of the four approaches
		Direction dir = Direction.m_122407_(s.trapsBuilt);
		for (int dist = 11; dist <= 14; dist++)
		{
			BlockPos top = surface(s.camp().m_5484_(dir, dist));
			// The pit's opening is one above the ground block and must be within 3 blocks of camp
			// height.
			if (top != null && Math.abs(
					(top.m_123342_() + 1) - s.camp()
					.m_123342_()) <= 3
					&& solidAround(top))
					{
				pit = top;
				// The trapdoor hangs on the block clockwise of the approach direction.
				side = dir.m_122427_();
				phase = 0;
				return true;
			}
		}
		// Skipping lets the next call try the following approach instead of retrying this one
		// forever.
		s.trapsBuilt++; // no usable spot on this approach, move on
		return false;
	}

	/** the sturdy ground block with two free blocks above it, up to four
	 *  blocks above or below a column */
	private BlockPos surface(BlockPos around)
	{
		// Scanning from the top down returns the highest standable spot in the column.
		for (int dy = 4; dy >= -4; dy--)
		{
			BlockPos p = around.m_6630_(dy);
			if (s.f_19853_.m_46859_(p)
					&& s.f_19853_.m_46859_(p.m_7494_())
					&& s.f_19853_.m_8055_(p.m_7495_())
					.m_60783_(s.f_19853_, p.m_7495_(), Direction.UP))
				return p.m_7495_();
		}
		return null;
	}

	/** sturdy walls around both blocks of the pit, and a sturdy floor */
	private boolean solidAround(BlockPos top)
	{
		for (Direction d : Direction.Plane.HORIZONTAL)
		{
			if (!s.f_19853_.m_8055_(top.m_121945_(d)).m_60783_(s.f_19853_,
					top.m_121945_(d), d.m_122424_()))
				return false;
			if (!s.f_19853_.m_8055_(top.m_7495_().m_121945_(d)).m_60783_(
					s.f_19853_, top.m_7495_().m_121945_(d), d.m_122424_()))
				return false;
		}
		// The floor sits two below the top, under the lower pit block.
		return s.f_19853_.m_8055_(top.m_6625_(2))
				.m_60783_(s.f_19853_, top.m_6625_(2), Direction.UP);
	}

	@Override
	public Status tick()
	{
		// The survivor stands two blocks to the side and one up, off the pit it is digging.
		BlockPos stand = pit.m_5484_(side, 2).m_7494_();
		// already close enough to reach the pit: work it from here
		boolean inReach = s.m_146892_()
				.m_82554_(Vec3.m_82512_(
						pit)) <= 4;
		// Within 4 blocks of the pit centre, work goes on even if walking never arrives.
		if (inReach) nearEnough();
		if (!walkTo(stand, 1.6) && !inReach)
			{
			if (ticks > 900)
				{
				// A failed approach is still counted so that this direction is not tried again.
				s.trapsBuilt++;
				return Status.FAILED;
			}
			return Status.RUNNING;
		}
		look(pit);
		switch (phase)
		{
			case 0:
				// Each phase picks the best tool for the block it is about to dig.
				hold(t -> t.m_41619_() ? 0.0
						: t.m_41691_(s.f_19853_.m_8055_(pit)));
				if (dig(pit)) phase = 1; // the opening, at ground level
				break;
			case 1:
				hold(t -> t.m_41619_() ? 0.0
						: t.m_41691_(s.f_19853_.m_8055_(pit.m_7495_())));
				if (dig(pit.m_7495_())) phase = 2;
				break;
			case 2: // hang a trapdoor on the side of the pit
				int slot = findSlot(t -> t.m_204117_(ItemTags.f_13178_));
				if (slot < 0) return Status.FAILED;
				holdSlot(slot);
				s.m_6674_(InteractionHand.MAIN_HAND);
				SurvivorHands.useOn(s, pit.m_121945_(side),
						side.m_122424_());
				holdSlot(slot);
				// The placed trapdoor has to end up in the opening itself, or the step fails.
				if (!(s.f_19853_.m_8055_(pit)
						.m_60734_() instanceof TrapDoorBlock))
					return Status.FAILED;
				phase = 3;
				break;
			case 3: // a shut trapdoor is opened with a bare hand
				BlockState shut = s.f_19853_.m_8055_(pit);
				if (shut.m_60734_() instanceof TrapDoorBlock && !shut
						.m_61143_(TrapDoorBlock.f_57514_))
					{
					final ItemStack was = s.m_21205_();
					// With the hand empty, the use only toggles the trapdoor and places nothing.
					s.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
					SurvivorHands.useOn(s, pit,
							Direction.UP);
					s.m_21008_(InteractionHand.MAIN_HAND, was);
				}
				s.trapsBuilt++;
				s.memory.note(s, SurvivorMemory.Event.BUILT,
						"a pit trap on the "
								+ Direction.m_122407_(s.trapsBuilt - 1)
								.m_122433_()
								+ " path");
				return Status.DONE;
		}
		return Status.RUNNING;
	}
}
