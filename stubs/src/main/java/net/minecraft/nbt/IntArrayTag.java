// Part of the game stand-in (stubs/): an NBT array of ints.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class IntArrayTag extends CollectionTag<IntTag> {
    private int[] data;

    public IntArrayTag(int[] data) {
        this.data = data;
    }

    public IntArrayTag(List<? extends Number> values) {
        this.data = new int[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).intValue();
        }
    }

    public int[] m_128648_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public byte m_7264_() {
        return 3;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(data.clone());
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (int v : data) {
            out.writeInt(v);
        }
    }

    @Override
    public IntTag get(int i) {
        // Each call builds a new IntTag, where the game reuses cached instances for small values.
        return new IntTag(data[i]);
    }

    @Override
    public IntTag set(int i, IntTag tag) {
        int old = data[i];
        data[i] = tag.m_8103_().intValue();
        return new IntTag(old);
    }

    @Override
    public void add(int i, IntTag tag) {
        int[] grown = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, i, grown, i + 1, data.length - i);
        grown[i] = tag.m_8103_().intValue();
        data = grown;
    }

    @Override
    public IntTag remove(int i) {
        int old = data[i];
        int[] shrunk = new int[data.length - 1];
        System.arraycopy(data, 0, shrunk, 0, i);
        System.arraycopy(data, i + 1, shrunk, i, data.length - i - 1);
        data = shrunk;
        return new IntTag(old);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            b.append(i == 0 ? "" : ",").append(data[i]);
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
