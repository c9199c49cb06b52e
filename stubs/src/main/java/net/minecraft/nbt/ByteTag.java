// Part of the game stand-in (stubs/): an NBT byte.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    ByteTag(byte data) {
        this.data = data;
    }

    /**
     * Always a new object here; the game returns one of two shared instances.
     */
    public static ByteTag m_128273_(boolean data) {
        return new ByteTag(data ? (byte) 1 : (byte) 0);
    }

    public static ByteTag m_128266_(byte data) {
        return new ByteTag(data);
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String m_7916_() {
        return Byte.toString(data)+ "b";
    }
}
