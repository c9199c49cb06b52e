package com.cyneren.survivor.work;

import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorCamp;
import com.cyneren.survivor.SurvivorEntity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;

/** Writes new memory entries into a named journal once a day and puts it into camp storage. */
public class JournalJob extends Job {
	private BaseContainerBlockEntity fetchFrom;

	public JournalJob(SurvivorEntity s) {
		super(s);
	}

	/** Whether the stack is this survivor's named journal. */
	public static boolean isJournalOf(SurvivorEntity s, ItemStack st) {
		// A journal is a renamed book whose name equals title(s), so renaming the survivor orphans
		// its old journal.
		return st.m_150930_(Items.f_42614_) && st.m_41788_() && st.m_41786_().getString().equals(title(s));
	}

	static String title(SurvivorEntity s) {
		// Double quotes are stripped from the name before the title is built.
		return "Journal of " + s.m_7755_().getString().replace("\"", "");
	}

	@Override
	public boolean canStart() {
		// Only with unwritten memories, and at most once a day.
		if (!NeoConfig.SURVIVOR_WRITE_JOURNALS.get() || s.memory.entries().size() <= s.journalWritten) {
			return false;
		}
		// The in-game day number is world time divided by 24000.
		long day = s.f_19853_.m_46468_() / 24000L;
		if (s.journalDay == day) {
			return false;
		}
		// The journal in the pack is used as is.
		if (findSlot(st -> isJournalOf(s, st)) >= 0) {
			fetchFrom = null;
			return true;
		}
		// Otherwise fetch the journal from camp storage.
		for (BaseContainerBlockEntity store : SurvivorCamp.storage(s)) {
			for (int i = 0; i < store.m_6643_(); i++) {
				if (isJournalOf(s, store.m_8020_(i))) {
					fetchFrom = store;
					return true;
				}
			}
		}
		// Without a journal, a blank unnamed book in the pack also qualifies, and it becomes the
		// journal when written.
		if (findSlot(st -> st.m_150930_(Items.f_42614_) && !st.m_41788_()) >= 0) {
			fetchFrom = null;
			return true;
		}
		return false;
	}

	@Override
	public Status tick() {
		if (fetchFrom != null) {
			if (!walkTo(fetchFrom.m_58899_(), 2.3d)) {
				// Gives up when the storage cannot be reached within 600 ticks.
				return ticks > 600 ? Status.FAILED : Status.RUNNING;
			}
			SurvivorCamp.open(s, fetchFrom);
			for (int i = 0; i < fetchFrom.m_6643_(); i++) {
				if (isJournalOf(s, fetchFrom.m_8020_(i))) {
					s.give(fetchFrom.m_7407_(i, 1));
					break;
				}
			}
			fetchFrom.m_6596_();
			fetchFrom = null;
			// Stays RUNNING so the writing phase starts on the next tick; ticks keep counting, so
			// writing may finish sooner than 80 ticks after the fetch.
			return Status.RUNNING;
		}
		// Stand still and write for a while.
		s.m_21573_().m_26573_();
		if (ticks % 20 == 0) {
			s.m_6674_(InteractionHand.OFF_HAND);
		}
		if (ticks < 80) {
			return Status.RUNNING;
		}
		// The existing journal takes priority over a blank book, so entries are appended rather
		// than split across books.
		int slot = findSlot(st -> isJournalOf(s, st));
		if (slot < 0) {
			slot = findSlot(st -> st.m_150930_(Items.f_42614_) && !st.m_41788_());
		}
		if (slot < 0) {
			return Status.FAILED;
		}
		ItemStack book = s.inventory().m_8020_(slot);
		book.m_41714_(Component.m_237113_(title(s)));
		write(book);
		// The day is only recorded on success, so a failed run may retry the same day.
		s.journalDay = s.f_19853_.m_46468_() / 24000L;
		// Near camp, the journal goes into the first storage container; whatever does not fit stays in the pack.
		List<BaseContainerBlockEntity> piles = SurvivorCamp.storage(s);
		if (!piles.isEmpty() && s.camp() != null && s.m_20183_().m_123314_(s.camp(), 20d)) {
			ItemStack left = SurvivorCamp.store(piles.get(0), s.inventory().m_8016_(slot));
			s.inventory().m_6836_(slot, left);
		}
		return Status.DONE;
	}

	private void write(ItemStack book) {
		CompoundTag tag = book.m_41784_();
		ListTag pages = tag.m_128437_("pages", 8);
		// Entries not yet written are packed into pages of about 230 characters, up to 100 pages.
		List<String> entries = s.memory.entries();
		StringBuilder page = new StringBuilder();
		for (int i = Math.max(0, s.journalWritten); i < entries.size(); i++) {
			String line = entries.get(i);
			// The page is flushed before a line would push it past 230. A single longer line still
			// becomes its own page, and an empty page can be added when the first line is already
			// too long.
			if (page.length() + line.length() > 230) {
				// Past 100 pages, text is dropped, but journalWritten still advances below.
				if (pages.size() < 100) {
					pages.add(StringTag.m_129297_(page.toString()));
				}
				page.setLength(0);
			}
			page.append(line).append("\n\n");
		}
		if (page.length() > 0 && pages.size() < 100) {
			pages.add(StringTag.m_129297_(page.toString()));
		}
		tag.m_128365_("pages", pages);
		s.journalWritten = entries.size();
	}
}
