package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * CHOP -- fell a tree when ordered or when the wood stock runs low, gather the drops and replant a sapling.
 * Only naturally generated trees.
 */
public class ChopJob extends Job
{
	private BlockPos tree;
	private BlockPos current;
	private int cut, noTreesUntil;

	private boolean collecting;

	public ChopJob(SurvivorEntity s) { super(s); }

	// Unordered chopping: only while the wood stock is low; builders keep a larger stock.
	@Override public boolean canStart()
	{
		if (!NeoConfig.SURVIVOR_GRIEFING.get() || s.f_19797_ < noTreesUntil) return false;
		// wood stock counted in planks: a log is worth four.
		int wood = count(st -> st.m_204117_(ItemTags.f_13182_)) * 4 + count(st -> st.m_204117_(ItemTags.f_13168_));
		// Unordered chopping stops at 24 planks' worth, or at 64 for a builder. For example, 5
		// logs and 3 planks make 23, so it starts.
		if (wood >= 24 && !(s.has(Trait.BUILDER) && wood < 64)) return false;
		tree = findTree();
		// Finding no tree blocks unordered searches for 1200 ticks; ordered ones wait only 600.
		if (tree == null) noTreesUntil = s.f_19797_ + 1200;
		return tree != null;
	}

	// Ordered: cut trees for the camp, natural ones only.
	@Override public boolean canStartOrdered(Order order)
	{
		if (order != Order.WOOD && !order.isBuild()) return false;
		if (!NeoConfig.SURVIVOR_GRIEFING.get() || s.f_19797_ < noTreesUntil) return false;
		tree = findTree();
		if (tree == null) noTreesUntil = s.f_19797_ + 600;
		return tree != null;
	}

	/** Naturally generated tree blocks only. */
	private BlockPos findTree()
	{
		BlockPos home = SurvivorCamp.home(s);
		// The search radius is capped at 24 even when the configured work radius is larger.
		int r = Math.min(24, NeoConfig.SURVIVOR_WORK_RADIUS.get());
		BlockPos any = SurvivorCamp.nearestBlock(s.f_19853_, s.m_20183_(), r, 6, st -> st.m_204336_(BlockTags.f_13106_));
		// The cheap nearest-block check rules out treeless areas before the full cube scan of up
		// to 49 by 49 by 9 blocks.
		if (any == null) return null;   // no log nearby at all: skip the full scan
		return naturalTreeNear(home, r);
	}

	/** The nearest trunk base with natural leaves above it -- the telltale of wild growth. */
	private BlockPos naturalTreeNear(BlockPos home, int r)
	{
		BlockPos best = null;
		double bestDist = Double.MAX_VALUE;
		BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
		for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) for (int dy = -4; dy <= 4; dy++)
		{
			p.m_122178_(s.m_146903_() + dx, s.m_146904_() + dy, s.m_146907_() + dz);
			if (!s.f_19853_.m_8055_(p).m_204336_(BlockTags.f_13106_)) continue;
			// Only the lowest log of a column counts as a trunk base.
			if (s.f_19853_.m_8055_(p.m_7495_()).m_204336_(BlockTags.f_13106_)) continue;  // middle of a trunk
			// Logs within 14 blocks of the camp are spared unless the survivor is following.
			if (s.camp() != null && !s.isFollowing() && p.m_123314_(s.camp(), 14.0)) continue;
			if (!SurvivorHands.mayBreak(s, p)) continue;
			double d = p.m_123331_(s.m_20183_());
			// Leaves are checked only for a closer candidate, and the mutable position is copied
			// before it is kept.
			if (d < bestDist && hasNaturalLeaves(p)) { bestDist = d; best = p.m_7949_(); }
		}
		return best;
	}

	private boolean hasNaturalLeaves(BlockPos base)
	{
		// non-persistent leaves in a 5x5 column above the base mean the tree grew on its own.
		for (int dy = 2; dy <= 8; dy++)
			for (BlockPos q : BlockPos.m_121940_(base.m_7918_(-2, dy, -2), base.m_7918_(2, dy, 2)))
			{
				BlockState st = s.f_19853_.m_8055_(q);
				// Leaves without the persistent property, or with it set, do not count as natural.
				if (st.m_60734_() instanceof LeavesBlock && st.m_61138_(LeavesBlock.f_54419_)
						&& !st.m_61143_(LeavesBlock.f_54419_)) return true;
			}
		return false;
	}

	@Override public void start()
	{
		cut = 0; collecting = false; current = tree;
		// Prefer an axe; otherwise a tool faster than a hand on the log, or an empty hand. Other items are never held.
		hold(st -> st.m_41720_() instanceof AxeItem ? 10 + st.m_41691_(s.f_19853_.m_8055_(tree))
				: st.m_41619_() ? 0 : st.m_41691_(s.f_19853_.m_8055_(tree)) > 1 ? 1 : Double.NEGATIVE_INFINITY);
	}

	@Override public Status tick()
	{
		if (collecting)
		{
			// gather the drops, but give up after a while.
			return collectDrops(tree, 7) || ticks > 1100 ? done() : Status.RUNNING;
		}
		// the log being cut may be gone already: pick the next one.
		if (current == null || !s.f_19853_.m_8055_(current).m_204336_(BlockTags.f_13106_))
		{
			current = nextLog();
			if (current == null) { collecting = true; return Status.RUNNING; }   // nothing left in reach: gather the drops
		}
		// Walk to the trunk base; nextLog only hands out logs within reach of it.
		if (!walkTo(tree, 2.2))
		{
			if (ticks % 40 == 0) s.workNote = "chop: walking to " + tree + ", " + String.format("%.1f", s.m_20182_().m_82554_(Vec3.m_82539_(tree)));
			// Failing to reach the tree is a failure only when nothing has been cut yet.
			return ticks > 600 && cut == 0 ? Status.FAILED : Status.RUNNING;
		}
		if (ticks % 40 == 0) s.workNote = "chop: digging " + current + " with " + s.m_21205_();
		if (dig(current)) { cut++; current = null; }
		return Status.RUNNING;
	}

	/** The lowest remaining trunk log above the base, or null when there is none or it is out of reach. */
	private BlockPos nextLog()
	{
		for (int dy = 0; dy <= 6; dy++)
		{
			BlockPos p = tree.m_6630_(dy);
			if (!s.f_19853_.m_8055_(p).m_204336_(BlockTags.f_13106_)) continue;   // no log here: look higher
			// a log out of reach ends the chop.
			return s.m_146892_().m_82554_(Vec3.m_82512_(p)) <= 5 ? p : null;
		}
		return null;
	}

	private Status done()
	{
		// replant a sapling where the tree stood.
		int sapling = findSlot(st -> st.m_204117_(ItemTags.f_13180_));
		// The sapling is planted only on a cleared base after at least one log was cut.
		if (cut > 0 && sapling >= 0 && s.f_19853_.m_46859_(tree))
		{
			holdSlot(sapling);
			s.m_6674_(InteractionHand.MAIN_HAND);
			SurvivorHands.useOn(s, tree.m_7495_(), Direction.UP);
			holdSlot(sapling);
		}
		if (cut > 0) s.memory.note(s, SurvivorMemory.Event.MINED, cut + " logs");
		return cut > 0 ? Status.DONE : Status.FAILED;
	}
}
