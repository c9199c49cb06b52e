package com.cyneren.survivor.work;

import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.block.Blocks;

/**
 * COBBLEBOY -- stand beside the generator and mine the generated cobble with a pickaxe, until the stock is topped up.
 */
public class CobbleJob extends Job
{
	private BlockPos stand;
	private int mined;

	public CobbleJob(SurvivorEntity s) { super(s); }

	/** A built generator, a pickaxe, and a cobblestone stock that is running short. */
	@Override public boolean canStart()
	{
		if (!s.builtGenerator || s.generatorAt == null || s.isFollowing()) return false;
		// At least one pickaxe must be carried for the job to start.
		if (count(st -> st.m_41720_() instanceof PickaxeItem) == 0) return false;   // a fist cannot mine the loop
		// Unordered mining starts only below 48 cobblestone; ordered mining allows up to 256.
		if (count(st -> st.m_150930_(Items.f_42594_)) >= 48) return false;
		stand = standSpot();
		return stand != null;
	}

	/** Ordered: mine the generator for stone or a build, with a pickaxe, up to a larger stock. */
	@Override public boolean canStartOrdered(Order order)
	{
		if (order != Order.STONE && !order.isBuild()) return false;
		if (!s.builtGenerator || s.generatorAt == null
				|| count(st -> st.m_41720_() instanceof PickaxeItem) == 0) return false;
		if (count(st -> st.m_150930_(Items.f_42594_)) >= 256) return false;
		stand = standSpot();
		return stand != null;
	}

	/** An open spot beside the cell, one block up, on a solid and dry floor with headroom. */
	private BlockPos standSpot()
	{
		BlockPos cell = s.generatorAt;
		for (Direction d : Direction.Plane.HORIZONTAL)
		{
			// The spot is one block above the generator cell, beside it.
			BlockPos p = cell.m_7494_().m_121945_(d);
			if (!s.f_19853_.m_8055_(p.m_7495_()).m_60783_(s.f_19853_, p.m_7495_(), Direction.UP)) continue;   // needs a solid floor
			if (!s.f_19853_.m_8055_(p.m_7495_()).m_60819_().m_76178_()) continue;                              // and a dry one
			if (s.f_19853_.m_46859_(p) && s.f_19853_.m_46859_(p.m_7494_())) return p;
		}
		return null;
	}

	@Override public void start()
	{
		mined = 0;
		// Only pickaxes are held, ranked by their speed on stone.
		hold(st -> st.m_41720_() instanceof PickaxeItem ? 1 + st.m_41691_(Blocks.f_50652_.m_49966_()) : Double.NEGATIVE_INFINITY);
	}

	@Override public int timeout() { return 1600; }

	@Override public Status tick()
	{
		if (!walkTo(stand, 0.8)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
		BlockPos cell = s.generatorAt;
		look(cell);
		// The cell is dug only while it holds cobblestone; between generations the job just waits.
		if (s.f_19853_.m_8055_(cell).m_60713_(Blocks.f_50652_) && dig(cell))
		{
			mined++;
		}
		// The 1400-tick cutoff leaves time for collecting drops before the 1600-tick timeout.
		if (mined < 16 && ticks <= 1400) return Status.RUNNING;   // up to 16 blocks, or until time runs short
		// gather the drops before finishing.
		if (!collectDrops(cell, 3)) return Status.RUNNING;
		s.memory.note(s, SurvivorMemory.Event.MINED, mined + " cobblestone from the generator");
		return mined > 0 ? Status.DONE : Status.FAILED;
	}
}
