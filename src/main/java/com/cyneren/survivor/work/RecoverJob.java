package com.cyneren.survivor.work;

import com.cyneren.faction.NeoFaction;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorMemory;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/**
 * Bring a dead friend's gear home: walk to the noted spot and pick up the drops lying there. Only
 * while no Neo is near the spot, and only until {@code recoverUntil} has passed.
 */
public class RecoverJob extends Job {
	public RecoverJob(SurvivorEntity s) {
		super(s);
	}

	@Override
	public boolean canStart() {
		if (s.recoverAt == null) {
			return false;
		}
		// past the deadline they stop looking
		if (s.f_19853_.m_46467_() > s.recoverUntil) {
			s.recoverAt = null;
			return false;
		}
		// only when no Neo is near the spot
		return s.f_19853_.m_6443_(LivingEntity.class,
				new AABB(s.recoverAt).m_82400_(12), NeoFaction::isNeo).isEmpty();
	}

	@Override
	public Status tick() {
		if (s.recoverAt == null) {
			return Status.FAILED;
		}
		if (!walkTo(s.recoverAt, 2.5)) {
			// walkTo failing for up to 1200 ticks is tolerated before giving up.
			return ticks > 1200 ? Status.FAILED : Status.RUNNING; // hope the path opens; a minute to reach
		}
		// scoop the drops lying on/near the spot
		if (collectDrops(s.recoverAt, 5) || ticks >= 1400) {
			s.memory.note(s, SurvivorMemory.Event.GIFT, s.recoverWho + "'s gear, brought home");
			s.recoverAt = null;
			return Status.DONE;
		}
		return Status.RUNNING;
	}
}
