package com.cyneren.survivor;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/**
 * A colonist's diary. Noted events are kept as day-stamped lines, a line that
 * repeats the previous one is skipped, and the whole log can be handed over as
 * a written book.
 */
public class SurvivorMemory {

    /** Lines kept; the oldest are dropped first. */
    private static final int MAX = 40;

    /** Every event a colonist can log. Each is an entry in {@code journal.cyneren.*}. */
    public enum Event {
        ATE,
        GIFT,
        STARTED_FOLLOWING,
        STOPPED_FOLLOWING,
        FLED,
        FOUGHT,
        LEARNED,
        JUNKED,
        CRAFTED,
        BUILT,
        MINED,
        HUNTED,
        FARMED,
        TRAPPED,
        MIGRATED,
        DIED,
        SAW_HIVE,
        SAW_JUGGERNAUT
    }

    /**
     * Oldest first. A loaded list is not trimmed to MAX until the next note.
     */
    private final List<String> entries = new ArrayList<>();
    private int lastDay = -1;

    /** Day stamping and pruning live in {@link #note}. */
    public void tick(SurvivorEntity s) {
    }

    /** Append one line. A line repeating the previous one is skipped. */
    public void note(SurvivorEntity s, Event event, String detail) {
        // A day lasts 24000 ticks, counted from 1. Game time 30000 is day 2.
        int day = (int) (s.f_19853_.m_46468_() / 24000L) + 1;
        String text = Component.m_237110_("journal.cyneren." + event.name().toLowerCase(), detail).getString();
        // The day prefix is written only on the first line of each new day.
        String line = (day != lastDay ? "Day " + day + ": " : "") + text;
        // The check compares text without its prefix, so a repeat is skipped even across a day
        // change, and the day is then not stamped.
        if (!entries.isEmpty() && entries.get(entries.size() - 1).endsWith(text)) return;
        lastDay = day;
        entries.add(line);
        while (entries.size() > MAX) entries.remove(0);
    }

    /**
     * Returns the live list, so changes made by callers affect the diary.
     */
    public List<String> entries() { return entries; }

    /** A written book authored by the colonist, holding its diary entries. */
    public ItemStack journal(SurvivorEntity s) {
        ItemStack book = new ItemStack(net.minecraft.world.item.Items.f_42615_);
        CompoundTag tag = book.m_41784_();
        // Double quotes are taken out of the name before it goes into the title and author.
        String name = s.m_7755_().getString().replace("\"", "");
        tag.m_128359_("title", "Journal of " + name);
        tag.m_128359_("author", s.m_7755_().getString().replace("\"", ""));
        net.minecraft.nbt.ListTag pages = new net.minecraft.nbt.ListTag();
        StringBuilder page = new StringBuilder();
        for (String e : entries) {
            // A page is flushed before an entry that would push it past 220 characters. A single
            // entry longer than that still goes on a page by itself.
            if (page.length() + e.length() > 220) {
                pages.add(net.minecraft.nbt.StringTag.m_129297_(net.minecraft.network.chat.Component.Serializer.m_130703_(net.minecraft.network.chat.Component.m_237113_(page.toString()))));
                page.setLength(0);
            }
            page.append(e).append("\n\n");
        }
        // An empty diary still gives one page, reading "...".
        if (page.length() > 0 || pages.isEmpty())
            pages.add(net.minecraft.nbt.StringTag.m_129297_(net.minecraft.network.chat.Component.Serializer.m_130703_(net.minecraft.network.chat.Component.m_237113_(page.length() > 0 ? page.toString() : "..."))));
        tag.m_128365_("pages", pages);
        return book;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        for (String e : entries) list.add(net.minecraft.nbt.StringTag.m_129297_(e));
        tag.m_128365_("Entries", list);
        tag.m_128405_("LastDay", lastDay);
        return tag;
    }

    public void load(CompoundTag tag) {
        entries.clear();
        net.minecraft.nbt.ListTag list = tag.m_128437_("Entries", 8);
        for (int i = 0; i < list.size(); i++) entries.add(list.m_128778_(i));
        // -1 marks that no day has been stamped, so the next note writes a day prefix.
        lastDay = tag.m_128441_("LastDay") ? tag.m_128451_("LastDay") : -1;
    }
}
