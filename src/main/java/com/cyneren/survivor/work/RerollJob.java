/*
 * Re-rolls a villager's trades by repeatedly breaking and replacing the lectern beside it until an
 * offer passes goodBook. canStart must run first: it scans villagers around the camp home, skips
 * any at the try cap or already offering a good book, and stores the first one with a breakable
 * lectern within reach along with that lectern's position. tick then cycles BREAK, WAIT_LOST,
 * PLACE and WAIT_JOB, going back to BREAK after each unsuccessful roll. The per-villager try
 * counts persist across runs of the same job instance.
 */
package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.EnchantedBookItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Re-roll a librarian villager for enchanted books: break the librarian's lectern, let the villager
 * drop its job, give it the job back by replacing the lectern, and repeat until it offers a book
 * with one of the wanted enchantments. Tries per villager are capped. Opt-in via
 * {@code SURVIVOR_REROLL_TRADES}; since it breaks blocks, it also needs griefing on.
 */
public class RerollJob extends Job {
	/**
	 * An offer passes goodBook when any enchantment on its book is in this set.
	 */
	private static final Set<Enchantment> WANTED =
			Set.of(Enchantments.f_44962_,
					Enchantments.f_44986_,
					Enchantments.f_44965_,
					Enchantments.f_44984_,
					Enchantments.f_44977_,
					Enchantments.f_44967_);

	private enum Phase {
		BREAK, WAIT_LOST, PLACE, WAIT_JOB
	}

	private Villager villager;
	private BlockPos lectern;
	private Phase phase;
	private int phaseTicks;
	private int rolls;
	/**
	 * Keyed by villager UUID and counting successful lectern placements; it is never cleared, so
	 * once a villager reaches 8 it is skipped in canStart, and WAIT_JOB ends on it.
	 */
	private final Map<UUID, Integer> tries = new HashMap<>();

	public RerollJob(SurvivorEntity s) {
		super(s);
	}

	/** An enchanted book carrying any of the wanted enchantments. */
	public static boolean goodBook(MerchantOffer o) {
		// Only the offer's result stack is examined; if it is not the checked item, the method
		// returns false without reading any enchantments.
		ItemStack out = o.m_45368_();
		if (!out.m_150930_(Items.f_42690_)) {
			return false;
		}
		var enchants = EnchantmentHelper.m_44882_(EnchantedBookItem.m_41163_(out));
		return enchants.keySet().stream().anyMatch(WANTED::contains);
	}

	@Override
	public boolean canStart() {
		if (!NeoConfig.SURVIVOR_REROLL_TRADES.get() || !NeoConfig.SURVIVOR_GRIEFING.get()
				|| s.camp() == null || s.isFollowing()) {
			return false;
		}
		for (Villager v : s.f_19853_.m_6443_(Villager.class,
				new AABB(SurvivorCamp.home(s)).m_82377_(24, 6, 24),
				t -> t.m_6084_() && !t.m_6162_()
						&& t.m_7141_().m_35571_() == VillagerProfession.f_35594_
						&& t.m_7809_() == 0)) {
			// A villager already offering a good book needs no re-roll, so it is passed over.
			if (tries.getOrDefault(v.m_20148_(), 0) >= 8 || v.m_6616_().stream().anyMatch(RerollJob::goodBook)) {
				continue;
			}
			BlockPos lec = SurvivorCamp.nearestBlock(s.f_19853_, v.m_20183_(), 2, 1,
					st -> st.m_60713_(Blocks.f_50624_));
			if (lec != null && SurvivorHands.mayBreak(s, lec)) {
				villager = v;
				lectern = lec;
				phase = Phase.BREAK;
				phaseTicks = 0;
				return true;
			}
		}
		return false;
	}

	@Override
	public int timeout() {
		return 2400;
	}

	/**
	 * Resetting phaseTicks makes each phase's 60, 200 and 1200 tick limits count from the moment
	 * that phase began.
	 */
	private void next(Phase p) {
		phase = p;
		phaseTicks = 0;
	}

	@Override
	public Status tick() {
		if (villager == null || !villager.m_6084_()) {
			return Status.FAILED;
		}
		phaseTicks++;
		// Within 4 blocks of the lectern's centre the survivor works without pathing; otherwise
		// walkTo must succeed, and the job fails once the overall tick count exceeds 600.
		boolean close = s.m_146892_().m_82554_(Vec3.m_82512_(lectern)) <= 4;
		if (!close && !walkTo(lectern, 2.5)) {
			return ticks > 600 ? Status.FAILED : Status.RUNNING;
		}
		nearEnough();
		s.m_21573_().m_26573_();
		look(lectern);

		switch (phase) {
			case BREAK -> {
				if (!s.f_19853_.m_8055_(lectern).m_60713_(Blocks.f_50624_)) { // the lectern is already gone
					next(Phase.WAIT_LOST);
					return Status.RUNNING;
				}
				hold(st -> st.m_41619_() ? 0 : st.m_41691_(s.f_19853_.m_8055_(lectern)));
				if (dig(lectern)) {
					collectDrops(lectern, 2);
					next(Phase.WAIT_LOST);
				}
			}
			case WAIT_LOST -> {
				// The phase advances after 200 ticks even if the villager's profession never
				// changes.
				collectDrops(lectern, 3); // pick up what the broken lectern dropped
				if (villager.m_7141_().m_35571_() == VillagerProfession.f_35585_
						|| phaseTicks > 200) {
					next(Phase.PLACE);
				}
			}
			case PLACE -> {
				boolean have = s.m_21205_().m_150930_(Items.f_42774_);
				int slot = have ? -1 : findSlot(st -> st.m_150930_(Items.f_42774_));
				if (slot < 0 && !have) {
					if (phaseTicks > 200) {
						return Status.FAILED; // the lectern was lost in the break
					}
					collectDrops(lectern, 3);
					return Status.RUNNING;
				}
				if (!have) {
					holdSlot(slot);
				}
				s.m_6674_(InteractionHand.MAIN_HAND);
				// The use targets the top face of the block below, so the placed block lands on
				// the lectern position itself.
				SurvivorHands.useOn(s, lectern.m_7495_(), Direction.UP);
				if (!have) {
					holdSlot(slot);
				}
				// Success is judged by the resulting block state, not by useOn's return value;
				// repeated misses fail after 60 ticks.
				if (s.f_19853_.m_8055_(lectern).m_60713_(Blocks.f_50624_)) {
					rolls++;
					tries.merge(villager.m_20148_(), 1, Integer::sum);
					next(Phase.WAIT_JOB);
				} else if (phaseTicks > 60) {
					return Status.FAILED;
				}
			}
			case WAIT_JOB -> {
				if (villager.m_7141_().m_35571_() != VillagerProfession.f_35594_) {
					return phaseTicks > 1200 ? Status.FAILED : Status.RUNNING; // a minute to take the job back
				}
				if (villager.m_6616_().stream().anyMatch(RerollJob::goodBook)) {
					s.memory.note(s, SurvivorMemory.Event.CRAFTED,
							"re-rolled the librarian until it offered a good book");
					s.say("learned");
					return Status.DONE;
				}
				// After the 8th placement without a good book, the job ends DONE instead of
				// looping back to BREAK.
				if (tries.getOrDefault(villager.m_20148_(), 0) >= 8) {
					return Status.DONE; // out of tries for this villager
				}
				next(Phase.BREAK);
			}
		}
		return Status.RUNNING;
	}
}
