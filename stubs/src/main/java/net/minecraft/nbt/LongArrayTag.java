// Part of the game stand-in (stubs/): an NBT array of longs.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class LongArrayTag extends CollectionTag<LongTag> {
    private long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    public LongArrayTag(List<? extends Number> values) {
        this.data = new long[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).longValue();
        }
    }

    public long[] m_128851_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 12;
    }

    @Override
    public byte m_7264_() {
        return 4;
    }

    @Override
    public LongArrayTag m_6426_() {
        return new LongArrayTag(data.clone());
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) {
            out.writeLong(v);
        }
    }

    @Override
    public LongTag get(int i) {
        // Each call builds a new LongTag, where the game reuses cached instances for small values.
        return new LongTag(data[i]);
    }

    @Override
    public LongTag set(int i, LongTag tag) {
        long old = data[i];
        data[i] = tag.m_8103_().longValue();
        return new LongTag(old);
    }

    @Override
    public void add(int i, LongTag tag) {
        long[] grown = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, i, grown, i + 1, data.length - i);
        grown[i] = tag.m_8103_().longValue();
        data = grown;
    }

    @Override
    public LongTag remove(int i) {
        long old = data[i];
        long[] shrunk = new long[data.length - 1];
        System.arraycopy(data, 0, shrunk, 0, i);
        System.arraycopy(data, i + 1, shrunk, i, data.length - i - 1);
        data = shrunk;
        return new LongTag(old);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            b.append(i == 0 ? "" : ",").append(data[i]).append("L");
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
