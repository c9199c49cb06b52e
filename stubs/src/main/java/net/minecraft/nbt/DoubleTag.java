// Part of the game stand-in (stubs/): an NBT double.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Equality goes through Double.equals, so NaN equals NaN, unlike the game's == test.
 */
public class DoubleTag extends NumericTag {
    private final double data;

    DoubleTag(double data) {
        this.data = data;
    }

    public static DoubleTag m_128500_(double data) {
        return new DoubleTag(data);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeDouble(data);
    }

    @Override
    public Number m_8103_() {
        return data;
    }

    @Override
    public String m_7916_() {
        return Double.toString(data)+ "d";
    }
}
