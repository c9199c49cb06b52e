// Part of the game stand-in (stubs/): an NBT array of bytes.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class ByteArrayTag extends CollectionTag<ByteTag> {
    private byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    public ByteArrayTag(List<? extends Number> values) {
        this.data = new byte[values.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = values.get(i).byteValue();
        }
    }

    public byte[] m_128227_() {
        return data;
    }

    @Override
    public byte m_7060_() {
        return 7;
    }

    @Override
    public byte m_7264_() {
        return 1;
    }

    @Override
    public ByteArrayTag m_6426_() {
        return new ByteArrayTag(data.clone());
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (byte v : data) {
            out.writeByte(v);
        }
    }

    @Override
    public ByteTag get(int i) {
        // Each call builds a new ByteTag, while the game's ByteArrayTag returns the shared cached
        // instance for the value.
        return new ByteTag(data[i]);
    }

    @Override
    public ByteTag set(int i, ByteTag tag) {
        byte old = data[i];
        data[i] = tag.m_8103_().byteValue();
        return new ByteTag(old);
    }

    @Override
    public void add(int i, ByteTag tag) {
        byte[] grown = Arrays.copyOf(data, data.length + 1);
        System.arraycopy(data, i, grown, i + 1, data.length - i);
        grown[i] = tag.m_8103_().byteValue();
        data = grown;
    }

    @Override
    public ByteTag remove(int i) {
        byte old = data[i];
        byte[] shrunk = new byte[data.length - 1];
        System.arraycopy(data, 0, shrunk, 0, i);
        System.arraycopy(data, i + 1, shrunk, i, data.length - i - 1);
        data = shrunk;
        return new ByteTag(old);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public String m_7916_() {
        StringBuilder b = new StringBuilder("[B;");
        for (int i = 0; i < data.length; i++) {
            b.append(i == 0 ? "" : ",").append(data[i]).append("B");
        }
        return b.append(']').toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
