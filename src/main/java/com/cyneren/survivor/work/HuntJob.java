package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.corruption.Corruption;
import com.cyneren.survivor.Order;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.Trait;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

/**
 * Hunts a nearby game animal when the survivor's food stock runs low.
 */
public class HuntJob extends Job {
	private LivingEntity prey;

	public HuntJob(SurvivorEntity s) {
		super(s);
	}

	/**
	 * Total nutrition across the pack: per-item nutrition times stack size, so a stack of 4 items
	 * worth 6 each adds 24. Non-food stacks add nothing, and an empty pack gives 0.
	 */
	static int foodStock(SurvivorEntity s) {
		int total = 0;
		for (int i = 0; i < s.inventory().m_6643_(); i++) {
			ItemStack st = s.inventory().m_8020_(i);
			// Sum of nutrition over every food item in the pack.
			FoodProperties food = st.getFoodProperties(s);
			if (food != null) {
				total += food.m_38744_() * st.m_41613_();
			}
		}
		return total;
	}

	/** An ordered hunt only needs prey in range. */
	@Override
	public boolean canStartOrdered(Order order) {
		return order == Order.HUNT && findPrey();
	}

	@Override
	public boolean canStart() {
		// Hunters keep a larger food stock.
		int enough = s.has(Trait.HUNTER) ? 40 : 20;
		// A hunter stops at 40 and anyone else at 20; above hunger 18 a stock of 8 is enough. So a
		// non-hunter at hunger 19 holding 8 does not hunt.
		if (foodStock(s) >= enough || (s.hunger() > 18 && foodStock(s) >= 8)) {
			return false;
		}
		return findPrey();
	}

	private boolean findPrey() {
		// The search radius is capped at 32 whatever the config says, and it reaches 8 blocks up
		// and down around home.
		int radius = Math.min(32, NeoConfig.SURVIVOR_WORK_RADIUS.get());
		// This also sets prey as a side effect: null when nothing qualifies, so start() must only
		// follow a true result.
		List<Animal> animals = s.f_19853_.m_6443_(Animal.class, new AABB(SurvivorCamp.home(s)).m_82377_(radius, 8.0d, radius), this::isGame);
		Animal best = null;
		// Pick the nearest game animal.
		for (Animal a : animals) {
			if (best == null || a.m_20280_(s) < best.m_20280_(s)) {
				best = a;
			}
		}
		prey = best;
		return prey != null;
	}

	private boolean isGame(Animal a) {
		// Excluded: dead, baby, tame, horse-like, corrupted, leashed or custom-named animals.
		if (!a.m_6084_() || a.m_6162_() || a instanceof TamableAnimal || a instanceof AbstractHorse || Corruption.isCorrupted(a) || a.m_21523_() || a.m_8077_()) {
			return false;
		}
		boolean game = a instanceof Cow || a instanceof Pig || a instanceof Sheep || a instanceof Chicken || a instanceof Rabbit;
		if (!game) {
			return false;
		}
		// Near camp, spare the herd when only a couple of that kind are left.
		if (s.camp() != null && a.m_20183_().m_123314_(s.camp(), 14d)) {
			// This counts living adults of the exact same class within 14 of camp. With 2 or fewer
			// left the candidate is spared, so the last pair can still breed.
			int same = s.f_19853_.m_6443_(a.getClass(), new AABB(s.camp()).m_82400_(14d), x -> x.m_6084_() && !x.m_6162_()).size();
			if (same <= 2) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void start() {
		s.m_6710_(prey);
	}

	@Override
	public Status tick() {
		// The chase is left to the target set in start().
		return Status.DONE;
	}

}
