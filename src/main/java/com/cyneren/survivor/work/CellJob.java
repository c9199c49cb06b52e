/*
 * Looks after containment cells within 16 blocks of the camp home: canStart picks one cell and a
 * task, and tick walks to it and does that task. POWER comes first: any cell holding a capture
 * with fewer than two charges is chosen while the survivor carries an energy cell item. Otherwise
 * an engineer, when research unlocks are enabled, studies the first captured cell whose recipes it
 * does not fully know. Studying takes 240 ticks and then teaches those recipes to this survivor
 * and to nearby survivors whose camp is close.
 */
package com.cyneren.survivor.work;

import com.cyneren.block.ContainmentCellBlock;
import com.cyneren.config.NeoConfig;
import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorHands;
import com.cyneren.survivor.SurvivorMemory;
import com.cyneren.survivor.Trait;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * CELLS -- keep the cells holding a captured carrier charged, and let an engineer study them.
 * A studied cell teaches its carrier's technology to the survivors of the camp nearby.
 */
public class CellJob extends Job
{
	private enum Task { POWER, STUDY }
	private ContainmentCellBlock.CellEntity cell;
	/**
	 * Set together with cell by canStart; tick branches on it.
	 */
	private Task task;

	public CellJob(SurvivorEntity s) { super(s); }

	@Override
	public boolean canStart()
	{
		if (!NeoConfig.CONTAINMENT_ENABLED.get() || s.camp() == null) return false;
		List<ContainmentCellBlock.CellEntity> cells = SurvivorCamp.find(s.f_19853_, SurvivorCamp.home(s), 16,
				ContainmentCellBlock.CellEntity.class, c -> true);
		boolean haveCells = count(st -> st.m_150930_(NeoItems.ENERGY_CELL.get())) > 0;
		for (ContainmentCellBlock.CellEntity c : cells)
			if (haveCells && c.captured() != null && c.cells() < 2) { cell = c; task = Task.POWER; return true; }
		if (s.has(Trait.ENGINEER) && NeoConfig.CONTAINMENT_RESEARCH_UNLOCKS.get())
			for (ContainmentCellBlock.CellEntity c : cells)
				if (c.captured() != null && !knowsAll(c.capturedType())) { cell = c; task = Task.STUDY; return true; }
		return false;
	}

	private boolean knowsAll(String type)
	{
		// An empty recipe list counts as fully known, so a captured type with no research entry is
		// never studied.
		for (Item item : tech(type)) if (!s.knowledge().knowsRecipe(item)) return false;
		return true;
	}

	private static List<Item> tech(String type)
	{
		// Each research id is looked up in the "cyneren" namespace, and null lookups are dropped.
		return ContainmentCellBlock.RESEARCH.getOrDefault(type, List.of()).stream()
				.map(id -> ForgeRegistries.ITEMS.getValue(new ResourceLocation("cyneren", id)))
				.filter(i -> i != null).toList();
	}

	@Override
	public int timeout() { return 900; }

	@Override
	public Status tick()
	{
		if (cell == null || cell.m_58901_()) return Status.FAILED;
		BlockPos at = cell.m_58899_();
		if (!walkTo(at, 2.2)) return ticks > 600 ? Status.FAILED : Status.RUNNING;
		look(at);
		if (task == Task.POWER)
		{
			int slot = findSlot(st -> st.m_150930_(NeoItems.ENERGY_CELL.get()));
			// FAILED if the energy cell item was used up or dropped since canStart.
			if (slot < 0) return Status.FAILED;
			holdSlot(slot);
			s.m_6674_(InteractionHand.MAIN_HAND);
			// Uses the item once on the cell's top face and ends with DONE, adding at most one
			// charge per run.
			SurvivorHands.useOn(s, at, Direction.UP);
			holdSlot(slot);
			return Status.DONE;
		}
		// STUDY: stay by the cell for a while, then pass the technology to nearby survivors of the camp.
		if (ticks % 40 == 0) s.m_6674_(InteractionHand.MAIN_HAND);
		if (ticks < 240) return Status.RUNNING;
		String type = cell.capturedType();
		List<Item> learned = tech(type);
		for (SurvivorEntity mate : s.f_19853_.m_6443_(SurvivorEntity.class, s.m_20191_().m_82400_(32.0),
				m -> m == s || (m.camp() != null && s.camp() != null && m.camp().m_123314_(s.camp(), 32.0))))
			for (Item item : learned) mate.knowledge().learnRecipe(new ItemStack(item));
		// The type name has "neo_" removed and its underscores turned into spaces for the memory
		// note.
		s.memory.note(s, SurvivorMemory.Event.LEARNED, "how the " + type.replace("neo_", "").replace('_', ' ') + " tech works");
		s.say("learned");
		return Status.DONE;
	}
}
