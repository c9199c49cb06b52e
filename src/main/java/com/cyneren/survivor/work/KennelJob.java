package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.goal.SurvivorPetGoals;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/**
 * Brings the survivor's pets into the kennel to sit at night and lets them out in the morning.
 * The survivor waits at the front of the kennel while the pet paths inside on its own.
 */
public class KennelJob extends Job {
	private SurvivorEntity.Project kennel;
	private TamableAnimal pet;
	private boolean fetching;
	// True when letting the pet out in the morning, false when bringing it in at night.
	private boolean waking;

	public KennelJob(SurvivorEntity s) {
		super(s);
	}

	private List<TamableAnimal> pets() {
		// A pet is any living tame animal within 48 blocks whose persistent data holds this
		// survivor's UUID as owner.
		return s.f_19853_.m_6443_(TamableAnimal.class, s.m_20191_().m_82400_(48d), a ->
				a.m_6084_() && a.getPersistentData().m_128403_(SurvivorPetGoals.OWNER_TAG) && a.getPersistentData().m_128342_(SurvivorPetGoals.OWNER_TAG).equals(s.m_20148_()));
	}

	private BlockPos inside() {
		return Blueprint.KENNEL.at(kennel.origin(), kennel.facing(), 1, 0, 1);
	}

	@Override
	public boolean canStart() {
		kennel = s.sites.get("kennel");
		if (kennel == null || s.isFollowing() || s.camp() == null || !s.f_19853_.m_46749_(kennel.origin())) {
			return false;
		}
		long time = s.f_19853_.m_46468_() % 24000L;
		// Night runs from time 11500 up to 23500 of the 24000-tick day.
		boolean night = time >= 11500L && time < 23500L;
		for (TamableAnimal t : pets()) {
			boolean out = !t.m_20183_().m_123314_(inside(), 1.5d);
			// At night any pet that is not sitting and has no target gets brought in, wherever it
			// is.
			if (night && !t.m_21827_() && t.m_5448_() == null) {
				pet = t;
				waking = false;
				return true;
			}
			// In the morning, wake pets sitting inside the kennel.
			if (!night && t.m_21827_() && !out) {
				pet = t;
				waking = true;
				return true;
			}
		}
		return false;
	}

	@Override
	public Status tick() {
		if (pet == null || !pet.m_6084_()) {
			return Status.FAILED;
		}
		// Morning: walk to the pet and let it stand up.
		if (waking) {
			// Waking only needs the survivor beside the pet; no kennel walk.
			if (!walkTo(pet.m_20183_(), 2.5d)) {
				return ticks > 400 ? Status.FAILED : Status.RUNNING;
			}
			pet.m_21839_(false);
			pet.m_21837_(false);
			return Status.DONE;
		}
		BlockPos front = Blueprint.KENNEL.at(kennel.origin(), kennel.facing(), 1, 0, -2);
		// Fetching skips the walk to the front so the survivor can leave it to reach the pet.
		if (!fetching && !walkTo(front, 1.5d)) {
			return ticks > 600 ? Status.FAILED : Status.RUNNING;
		}
		Vec3 in = Vec3.m_82539_(inside());
		double d = pet.m_20182_().m_82554_(in);
		// Close enough counts as inside once enough time has passed.
			boolean there = d <= 0.7d || (d <= 1.6d && ticks > 300);
		if (!there) {
			if (d < 1.2d) {
				pet.m_21573_().m_26573_();
				// Very close in, the pet is pushed straight to the centre, since pathing here can
				// stall.
				pet.m_21566_().m_6849_(in.f_82479_, in.f_82480_, in.f_82481_, 1.0d);
			} else if (ticks % 10 == 0) {
				// Path the pet into the kennel; failing that, toward the survivor;
				// otherwise go and fetch it.
				Path direct = pet.m_21573_().m_7864_(inside(), 0);
				if (direct != null && direct.m_77403_()) {
					pet.m_21573_().m_26536_(direct, 1.0d);
				} else {
					Path cut = pet.m_21573_().m_6570_(s, 1);
					if (cut != null && cut.m_77403_()) {
						pet.m_21573_().m_26536_(cut, 1.1d);
					} else {
						// Neither path arrives, so the survivor goes to bring the pet closer.
						fetching = true;
					}
				}
			}
			// Walk up to the pet, then try pathing it in again.
			if (fetching) {
				if (s.m_20270_(pet) > 2.5d) {
					walkTo(pet.m_20183_(), 2.0d);
					return ticks > 900 ? Status.FAILED : Status.RUNNING;
				}
				// Once within 2.5, paths are tried again on the next tenth tick.
				fetching = false;
			}
			return ticks > 900 ? Status.FAILED : Status.RUNNING;
		}
		// Inside: make the pet sit.
		pet.m_21573_().m_26573_();
		pet.m_21839_(true);
		pet.m_21837_(true);
		return Status.DONE;
	}
}
