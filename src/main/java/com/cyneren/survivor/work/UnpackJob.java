package com.cyneren.survivor.work;

import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;

import net.minecraft.world.entity.SlotAccess;
import net.minecraft.world.entity.animal.horse.Llama;
import net.minecraft.world.item.ItemStack;

/**
 * Unloads the survivor's own chested llamas at camp: it walks to one that
 * carries something and moves the load into its own inventory.
 * <p>
 * Gated on having room and on there being storage at camp to put it in.
 */
public class UnpackJob extends Job {
	private Llama llama;

	public UnpackJob(SurvivorEntity s) {
		super(s);
	}

	/**
	 * Whether any of the llama's chest slots holds something. A fitted chest
	 * alone doesn't make it worth the trip.
	 */
	private boolean loaded(Llama b) {
		// Chest slots start at 500, three per strength point: strength 3 gives slots 500 to 508.
		for (int j = 0; j < b.m_7488_() * 3; j++)
			if (!b.m_141942_(500 + j).m_142196_().m_41619_())
				return true;
		return false;
	}

	private int free() {
		int n = 0;
		for (int i = 0; i < s.inventory().m_6643_(); i++)
			if (s.inventory().m_8020_(i).m_41619_())
				n++;
		return n;
	}

	@Override
	public boolean canStart() {
		// Not while the camp is moving, since the load would have to be carried anyway.
		if (s.camp() == null || s.isFollowing() || s.migrateTo != null)
			return false;
		// room in the inventory, and storage at camp to put it in
		if (free() < 6 || SurvivorCamp.storage(s).isEmpty())
			return false;
		// one of mine, with something to show for the trip
		for (Llama b : s.f_19853_.m_6443_(Llama.class, s.m_20191_().m_82400_(32),
				b -> b.m_6084_() && b.m_30502_()
				&& s.m_20148_().equals(b.m_30615_())))
		if (loaded(b)) {
			llama = b;
			return true;
		}
		return false;
	}

	@Override
	public Status tick() {
		if (llama == null || !llama.m_6084_())
			return Status.FAILED;
		if (!walkTo(llama.m_20183_(), 2.2))
			return ticks > 600 ? Status.FAILED : Status.RUNNING;
		s.m_21563_().m_148051_(llama);
		if (ticks % 10 != 0)
			return Status.RUNNING;

		boolean any = false;
		// Stops once the inventory is full; whatever did not fit goes back into the llama slot.
		for (int j = 0; j < llama.m_7488_() * 3 && free() > 0; j++) {
			SlotAccess from = llama.m_141942_(500 + j);
			ItemStack stack = from.m_142196_();
			if (stack.m_41619_())
				continue;
			// A copy is offered and the leftover written back, so partial fits lose nothing.
			ItemStack rest = s.inventory().m_19173_(stack.m_41777_());
			from.m_142104_(rest);
			any = true;
		}
		return any ? Status.DONE : Status.FAILED;
	}
}
