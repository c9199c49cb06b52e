// Part of the game stand-in (stubs/): an NBT list whose elements share one type.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), (byte) 0);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    @Override
    public byte m_7264_() {
        return type;
    }

    private Tag at(int i) {
        return i >= 0 && i < list.size() ? list.get(i) : EndTag.f_128534_;
    }

    public CompoundTag m_128728_(int i) {
        return at(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    public ListTag m_128744_(int i) {
        return at(i) instanceof ListTag l ? l : new ListTag();
    }

    public short m_128757_(int i) {
        return at(i) instanceof ShortTag t ? t.m_7053_() : 0;
    }

    public int m_128763_(int i) {
        return at(i) instanceof IntTag t ? t.m_7047_() : 0;
    }

    public int[] m_128767_(int i) {
        return at(i) instanceof IntArrayTag t ? t.m_128648_() : new int[0];
    }

    public long[] m_177991_(int i) {
        return at(i) instanceof LongArrayTag t ? t.m_128851_() : new long[0];
    }

    public double m_128772_(int i) {
        return at(i) instanceof DoubleTag t ? t.m_7061_() : 0.0;
    }

    public float m_128775_(int i) {
        return at(i) instanceof FloatTag t ? t.m_7057_() : 0.0F;
    }

    public String m_128778_(int i) {
        Tag t = at(i);
        return t instanceof StringTag ? t.m_7916_() : i >= 0 && i < list.size() ? t.toString() : "";
    }

    /**
     * A rejected tag throws IllegalArgumentException here; the game's ListTag throws
     * UnsupportedOperationException.
     */
    private void accept(Tag tag) {
        if (tag.m_7060_() == 0) {
            throw new IllegalArgumentException("Can't add an end tag to a list");
        }
        if (type == 0) {
            type = tag.m_7060_();
        } else if (type != tag.m_7060_()) {
            throw new IllegalArgumentException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
        }
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    @Override
    public Tag set(int i, Tag tag) {
        Tag old = list.get(i);
        // Resetting the type for a one-element list lets set change the element type; the game's
        // set rejects a tag of another type even then.
        if (list.size() == 1) {
            type = 0;
        }
        accept(tag);
        list.set(i, tag);
        return old;
    }

    @Override
    public void add(int i, Tag tag) {
        accept(tag);
        list.add(i, tag);
    }

    @Override
    public Tag remove(int i) {
        Tag old = list.remove(i);
        if (list.isEmpty()) {
            type = 0;
        }
        return old;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        list.clear();
        type = 0;
    }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>(list.size());
        for (Tag t : list) {
            copy.add(t.m_6426_());
        }
        return new ListTag(copy, type);
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? 0 : type);
        out.writeInt(list.size());
        for (Tag t : list) {
            t.m_6434_(out);
        }
    }

    @Override
    public String m_7916_() {
        return list.stream().map(Tag::toString).collect(Collectors.joining(",", "[", "]"));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag l && l.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }
}
