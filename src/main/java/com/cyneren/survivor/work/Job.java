package com.cyneren.survivor.work;

import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Base class for survivor work tasks, with walking, digging and inventory helpers. */
public abstract class Job {
	public enum Status {RUNNING, DONE, FAILED}

	protected final SurvivorEntity s;
	protected int ticks;
	/**
	 * Ticks left until the next repath; at 0 or below, a new path is requested.
	 */
	private int repath;
	private BlockPos pathedTo;
	/**
	 * Consecutive path attempts to pathedTo that fell short, read by unreachable().
	 */
	private int noPath;
	// The block currently being dug and its break progress.
	private BlockPos digging;
	private float digProgress;

	protected Job(SurvivorEntity s) {
		this.s = s;
	}

	public abstract boolean canStart();

	public void start() {
	}

	public abstract Status tick();

	public void stop() {
		stopDigging();
	}

	/** Maximum run time in ticks. */
	public int timeout() {
		return 1200;
	}

	/** Whether the job can start when given the matching order. */
	public boolean canStartOrdered(Order order) {
		return false;
	}

	/** Whether the job may run while the survivor is following. */
	public boolean whileFollowing() {
		return false;
	}

	/** Walks toward a block; true once within reach. */
	protected boolean walkTo(BlockPos pos, double reach) {
		// Distance is measured to the block centre, so a reach of 2.3 means 2.3 blocks from the
		// centre.
		double dist = s.m_20182_().m_82554_(Vec3.m_82539_(pos));
		if (dist <= reach) {
			s.m_21573_().m_26573_();
			return true;
		}
		// Navigation stopped just short of the same target; a leaf, glass or a narrow
		// gap may block the last step, so count it as reached.
		if (s.m_21573_().m_26571_() && pathedTo != null && pathedTo.equals(pos) && dist <= reach + 1.2d) {
			return true;
		}
		// A path is requested every 20 ticks, or as soon as navigation goes idle.
		if (--repath <= 0 || s.m_21573_().m_26571_()) {
			repath = 20;
			// A short reach (under 1.6) asks for a path into the block itself; a longer one allows
			// stopping 1 block away.
			Path p = s.m_21573_().m_7864_(pos, reach < 1.6d ? 0 : 1);
			// The failure count only carries over while the target stays the same; a new target
			// starts at 0.
			if (!pos.equals(pathedTo)) {
				noPath = 0;
			}
			// An immutable copy is kept, so a mutable position the caller changes later does not
			// move the target.
			pathedTo = pos.m_7949_();
			// A path counts when it reaches the target or ends close to it; otherwise count a failure.
			boolean reaches = p != null && (p.m_77403_() || (p.m_77395_() != null && p.m_77395_().m_77288_().m_123331_(pos) <= (reach + 1) * (reach + 1)));
			noPath = reaches ? 0 : noPath + 1;
			if (p != null) {
				s.m_21573_().m_26536_(p, 0.9d);
			} else {
				// No path; move straight toward the target.
				s.m_21573_().m_26519_(pos.m_123341_() + 0.5d, pos.m_123342_(), pos.m_123343_() + 0.5d, 0.9d);
			}
		}
		return false;
	}

	/** Resets the failed path count. */
	protected void nearEnough() {
		noPath = 0;
	}

	void resetWalk() {
		noPath = 0;
		pathedTo = null;
		repath = 0;
	}

	/** True after three failed paths to a target within 24 blocks. */
	public boolean unreachable() {
		// Requiring the target within 24 blocks keeps a distant target from being judged
		// unreachable on failed paths alone.
		return noPath >= 3 && pathedTo != null && s.m_20183_().m_123314_(pathedTo, 24d);
	}

	@Nullable
	public BlockPos walkTarget() {
		return pathedTo;
	}

	protected void look(BlockPos pos) {
		s.m_21563_().m_24964_(Vec3.m_82512_(pos));
	}

	/** Equips the best-scoring item from the pack. */
	protected void hold(ToDoubleFunction<ItemStack> score) {
		s.equipFromPack(InteractionHand.MAIN_HAND, score);
	}

	/** Swaps the main hand item with the item in the given slot. */
	protected void holdSlot(int slot) {
		// The slot gets the old main-hand item, so calling this twice on the same slot restores
		// both.
		ItemStack prev = s.m_21205_();
		s.m_21008_(InteractionHand.MAIN_HAND, s.inventory().m_8020_(slot));
		s.inventory().m_6836_(slot, prev);
	}

	protected int findSlot(Predicate<ItemStack> pred) {
		for (int i = 0; i < s.inventory().m_6643_(); i++) {
			if (pred.test(s.inventory().m_8020_(i))) {
				return i;
			}
		}
		// -1 when no slot matches.
		return -1;
	}

	/** Counts matching items in the main hand and the pack. */
	protected int count(Predicate<ItemStack> pred) {
		int n = pred.test(s.m_21205_()) ? s.m_21205_().m_41613_() : 0;
		for (int i = 0; i < s.inventory().m_6643_(); i++) {
			ItemStack stack = s.inventory().m_8020_(i);
			if (pred.test(stack)) {
				n += stack.m_41613_();
			}
		}
		return n;
	}

	/**
	 * Digs a block over several ticks with looking, swinging, crack progress and sound;
	 * true once the block is gone.
	 */
	protected boolean dig(BlockPos pos) {
		if (!pos.equals(digging)) {
			stopDigging();
			// A new target stops the old crack overlay and restarts progress from 0.
			digging = pos.m_7949_();
			digProgress = 0;
		}
		look(pos);
		BlockState state = s.f_19853_.m_8055_(pos);
		if (state.m_60795_()) {
			stopDigging();
			return true;
		}
		// Not allowed to break this block.
		if (!SurvivorHands.mayBreak(s, pos)) {
			stopDigging();
			return false;
		}
		digProgress += SurvivorHands.digProgress(s, pos);
		// Every 5 ticks the survivor swings and plays the hit sound, to avoid playing it each
		// tick.
		if (ticks % 5 == 0) {
			s.m_6674_(InteractionHand.MAIN_HAND);
			s.f_19853_.m_5594_(null, pos, state.getSoundType(s.f_19853_, pos, s).m_56778_(), SoundSource.NEUTRAL, 0.5f, 0.8f);
		}
		// The crack stage is progress scaled to 0..9, e.g. 0.55 gives stage 5; -1 clears it.
		s.f_19853_.m_6801_(s.m_19879_(), pos, Math.min(9, (int) (digProgress * 10)));
		if (digProgress >= 1) {
			s.f_19853_.m_6801_(s.m_19879_(), pos, -1);
			SurvivorHands.destroy(s, pos);
			s.exhaust(0.005f);
			// Cleared directly rather than through stopDigging(), since the overlay was already
			// removed above.
			digging = null;
			return true;
		}
		return false;
	}

	protected void stopDigging() {
		if (digging != null) {
			s.f_19853_.m_6801_(s.m_19879_(), digging, -1);
		}
		digging = null;
		digProgress = 0;
	}

	/**
	 * Uses the main hand item on the top face of the block; true if the use succeeded.
	 */
	protected boolean placeOn(BlockPos support) {
		look(support);
		s.m_6674_(InteractionHand.MAIN_HAND);
		return SurvivorHands.useOn(s, support, Direction.UP).m_19077_();
	}

	/** Random sturdy ground with two free blocks above, between min and max blocks from the origin. */
	@SuppressWarnings("deprecation")
	protected BlockPos freeSpotNear(BlockPos origin, int min, int max) {
		for (int i = 0; i < 30; i++) {
			// Tries up to 30 random columns in the square; returns null if none fits.
			int x = s.m_217043_().m_216332_(-max, max);
			int z = s.m_217043_().m_216332_(-max, max);
			// Skip columns where both offsets lie inside min; this leaves a hollow square around
			// the origin.
			if (Math.abs(x) < min && Math.abs(z) < min) {
				continue;
			}
			for (int y = 2; y >= -2; y--) {
				BlockPos ground = origin.m_7918_(x, y, z);
				BlockState g = s.f_19853_.m_8055_(ground);
				if (g.m_60783_(s.f_19853_, ground, Direction.UP) && s.f_19853_.m_46859_(ground.m_7494_()) && s.f_19853_.m_46859_(ground.m_6630_(2))
						// Two block types are never used as ground.
						&& !g.m_60713_(Blocks.f_152481_) && !g.m_60713_(Blocks.f_50093_)) {
					return ground;
				}
			}
		}
		return null;
	}

	/** Walks to the nearest drop that can be picked up; true when none are left. */
	protected boolean collectDrops(BlockPos at, double range) {
		// Drops more than 2.5 blocks below the survivor are ignored, along with ones it cannot
		// take or pick up.
		List<ItemEntity> items = s.f_19853_.m_6443_(ItemEntity.class, new AABB(at).m_82400_(range), i -> i.m_6084_() && s.m_7243_(i.m_32055_()) && s.mayTake(i) && i.m_20186_() > s.m_20186_() - 2.5);
		if (items.isEmpty()) {
			return true;
		}
		ItemEntity nearest = items.get(0);
		for (ItemEntity ie : items) {
			if (ie.m_20280_(s) < nearest.m_20280_(s)) {
				nearest = ie;
			}
		}
		if (--repath <= 0 || s.m_21573_().m_26571_()) {
			repath = 10;
			s.m_21573_().m_5624_(nearest, 1.0d);
		}
		return false;
	}
}
