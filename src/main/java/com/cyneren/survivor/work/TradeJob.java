package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorCrafting;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorGear;
import com.cyneren.survivor.SurvivorMemory;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

/**
 * Trading with villagers.
 * <p>
 * If trading halls are enabled and a jobless villager near camp has no
 * workstation close by, the survivor places one beside it, crafting it at a
 * crafting table first if need be. Otherwise it picks the one most
 * worthwhile offer among the working villagers -- food when stocks run low,
 * an armour or weapon upgrade, arrows for a bow, a good book, or a real
 * surplus sold for emeralds -- and makes that trade.
 * <p>
 * It settles the offer directly rather than through the trading screen, and
 * tells the villager about the trade as a player's trade would.
 */
public class TradeJob extends Job
{
	private Villager villager; // trading partner, or workstation receiver
	@Nullable
	private MerchantOffer offer;
	private boolean workstation; // true: placing a workstation instead of trading

	public TradeJob(SurvivorEntity s)
	{
		super(s);
	}

	@Override
	public boolean canStart()
	{
		if (!NeoConfig.SURVIVOR_TRAPPING.get() || s.camp() == null
				|| s.isFollowing()) return false;
		List<Villager> near = s.f_19853_.m_6443_(Villager.class,
				new AABB(SurvivorCamp.home(s)).m_82377_(32, 8, 32),
				v -> v.m_6084_() && !v.m_6162_() && !v.m_5803_());
		// a jobless villager without a workstation nearby gets one before
		// anything is bought
		if (NeoConfig.SURVIVOR_TRADING_HALLS.get())
			for (Villager v : near)
			{
				if (v.m_7141_().m_35571_() != VillagerProfession.f_35585_) continue;
				if (SurvivorCamp.nearestBlock(s.f_19853_, v.m_20183_(), 4, 2,
						b -> b.m_60713_(Blocks.f_50715_)) != null)
					continue; // this one's already stationed
				if (count(t -> t.m_150930_(Items.f_42726_)) > 0
						|| (SurvivorCrafting.canMake(s, Items.f_42726_, true)
								&& SurvivorCamp.craftingTable(s,
										16) != null))
					{
					villager = v;
					workstation = true;
					return true;
				}
			}
		// Only offers scoring above zero can win, so best stays 0 and offer stays null when
		// nothing is wanted; ties keep the first offer found.
		double best = 0;
		for (Villager v : near)
		{
			VillagerProfession job = v.m_7141_().m_35571_();
			if (job == VillagerProfession.f_35585_
					|| job == VillagerProfession.f_35596_) continue;
			for (MerchantOffer trade : v.m_6616_())
			{
				double value = worth(trade);
				if (value > best)
				{
					best = value;
					villager = v;
					offer = trade;
				}
			}
		}
		// Cleared here because the workstation loop above may have left it set from an earlier
		// start.
		workstation = false;
		return offer != null && best > 0;
	}

	/** how much this one trade is worth to THIS survivor right now -- 0 if
	 *  not at all, or not affordable. Deliberately a short list of wants,
	 *  not a general market. */
	private double worth(MerchantOffer trade)
	{
		if (trade.m_45380_()) return 0;
		ItemStack costA = trade.m_45358_();
		ItemStack costB = trade.m_45364_();
		ItemStack buy = trade.m_45368_();
		// Both payments must be covered in full, counting every matching stack together, or the
		// trade is worthless.
		if (count(t -> ItemStack.m_150942_(t, costA))
				< costA.m_41613_()) return 0;
		if (!costB.m_41619_() && count(t -> ItemStack.m_150942_(t,
				costB)) < costB.m_41613_()) return 0;
		// paying in emeralds is buying; anything else is selling
		boolean spending = costA.m_150930_(Items.f_42616_);
		if (!spending)
			{
			// selling: only for emeralds, and only a real surplus
			if (!buy.m_150930_(Items.f_42616_)) return 0;
			int have = count(t -> t.m_150930_(costA.m_41720_()));
			// Food sold must leave 16 spare and other goods 8 spare, and melee weapons are never
			// sold; a 4-item cost needs 20 or 12 on hand.
			boolean spare = costA.m_41614_()
					? have >= costA.m_41613_() + 16
					: SurvivorGear.kind(costA,
							s.knowledge()) != SurvivorGear.Kind.MELEE
							&& have >= costA.m_41613_() + 8;
					// Selling is scored lowest: an offer paying 2 emeralds is worth 1 + 2 * 0.5 =
					// 2.
					return spare ? 1 + buy.m_41613_() * 0.5 : 0;
			}
		// food, while the stock is low
		if (buy.m_41614_() && HuntJob.foodStock(s) < 20)
			return 3 + buy.m_41613_() * 0.2;
		// an armour upgrade
		if (buy.m_41720_() instanceof ArmorItem armour)
			{
			ItemStack worn = s.m_6844_(armour.m_40402_());
			// The upgrade must beat the worn piece by more than 1 armour point; armour value 6
			// scores 4 + 6 * 0.3 = 5.8.
			return SurvivorGear.armorValue(buy)
					> SurvivorGear.armorValue(worn) + 1
							? 4 + SurvivorGear.armorValue(buy) * 0.3 : 0;
		}
		// a weapon -- but only if it actually beats what's on him
		double melee = SurvivorGear.meleeDamage(buy);
		if (melee > 0)
		{
			// The held item and every inventory slot count, so a better blade in the pack blocks
			// the purchase.
			double bestOwned = SurvivorGear.meleeDamage(s.m_21205_());
			for (int i = 0; i < s.inventory().m_6643_(); i++)
				bestOwned = Math.max(bestOwned, SurvivorGear.meleeDamage(
						s.inventory().m_8020_(i)));
			return melee > bestOwned + 0.5 ? 3 + melee * 0.2 : 0;
		}
		// arrows, when there is a bow and few arrows
		if (buy.m_150930_(Items.f_42412_)
				&& count(t -> t.m_41720_() instanceof BowItem) > 0
				&& count(t -> t.m_150930_(Items.f_42412_)) < 16) return 2.5;
		// a good book not already owned
		if (RerollJob.goodBook(trade)
				&& count(t -> ItemStack.m_150942_(t, buy)) == 0)
			return 2;
		return 0;
	}

	@Override
	public Status tick()
	{
		if (villager == null || !villager.m_6084_()) return Status.FAILED;
		// Gives up after 700 ticks spent failing to reach the villager.
		if (!walkTo(villager.m_20183_(), 2.5)) return ticks > 700
				? Status.FAILED : Status.RUNNING;
		s.m_21563_().m_148051_(villager);
		villager.m_21563_().m_148051_(s);
		// Trades are attempted only every tenth tick once in range.
		if (ticks % 10 != 0) return Status.RUNNING;
		if (workstation) return giveWorkstation();
		// re-check -- the offer may be gone or no longer worth it
		if (offer == null || !villager.m_6616_().contains(offer)
				|| worth(offer) <= 0) return Status.FAILED;
		// One stack must cover the whole cost by itself; payment spread across stacks is not found
		// here.
		int slotA = findSlot(t -> ItemStack.m_150942_(t,
				offer.m_45358_()) && t.m_41613_() >= offer.m_45358_().m_41613_());
		int slotB = offer.m_45364_().m_41619_() ? -1 : findSlot(t -> ItemStack.m_150942_(
						t, offer.m_45364_())
						&& t.m_41613_() >= offer.m_45364_().m_41613_());
		if (slotA < 0 || (!offer.m_45364_().m_41619_() && slotB < 0))
			return Status.FAILED;
		ItemStack payA = s.inventory().m_8020_(slotA);
		ItemStack payB = slotB < 0 ? ItemStack.f_41583_
				: s.inventory().m_8020_(slotB);
		// takes the payment from the stacks, or refuses
		if (!offer.m_45361_(payA, payB)) return Status.FAILED;
		ItemStack got = offer.m_45370_();
		// Notifying the villager after the payment is taken keeps its trade count and experience
		// in step with a player's trade.
		villager.m_6996_(offer); // counts the trade
		// Marks the inventory changed, since the payment stacks were shrunk in place.
		s.inventory().m_6596_();
		s.give(got);
		s.m_6674_(InteractionHand.MAIN_HAND);
		villager.m_5496_(SoundEvents.f_12509_, 1, 1);
		s.memory.note(s, SurvivorMemory.Event.CRAFTED,
				"a trade with a "
						+ villager.m_7141_().m_35571_()
						.toString().replace("minecraft:", "")
						+ ": " + got.m_41613_() + " "
						+ got.m_41786_().getString());
		return Status.DONE;
	}

	/**
	 * Place a workstation beside the villager so it can claim it and take up
	 * a job. Without one in the inventory, the survivor first walks to a
	 * crafting table and makes one.
	 */
	private Status giveWorkstation()
	{
		if (count(t -> t.m_150930_(Items.f_42726_)) == 0)
			{
			BlockPos bench = SurvivorCamp.craftingTable(s, 16);
			if (bench == null) return Status.FAILED;
			if (!walkTo(bench, 2.5)) return Status.RUNNING;
			// A crafted composter returns to RUNNING, so the next tick takes the placing branch.
			if (SurvivorCrafting.craft(s, Items.f_42726_, true).m_41619_())
				return Status.FAILED;
			return Status.RUNNING;
			}
		// a free spot beside the villager, for it to claim
		BlockPos spot = freeSpotNear(villager.m_20183_(), 1, 2);
		int slot = findSlot(t -> t.m_150930_(Items.f_42726_));
		if (spot != null && slot >= 0)
			{
			// The second holdSlot call restores the hand after placing.
			holdSlot(slot);
			boolean ok = placeOn(spot);
			holdSlot(slot);
			if (!ok) return Status.FAILED;
			s.memory.note(s, SurvivorMemory.Event.BUILT,
					"a composter so a villager could work the fields");
			return Status.DONE;
		}
		return Status.FAILED;
	}
}
