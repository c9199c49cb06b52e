// Part of the game stand-in (stubs/): an NBT number of any width.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected NumericTag() {
    }

    // Each width is the plain cast of the stored number, as Number's conversions do.
    public long m_7046_() {
        return m_8103_().longValue();
    }

    public int m_7047_() {
        return m_8103_().intValue();
    }

    public short m_7053_() {
        return m_8103_().shortValue();
    }

    public byte m_7063_() {
        return m_8103_().byteValue();
    }

    public double m_7061_() {
        return m_8103_().doubleValue();
    }

    public float m_7057_() {
        return m_8103_().floatValue();
    }

    public abstract Number m_8103_();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && m_8103_().equals(((NumericTag) o).m_8103_());
    }

    @Override
    public int hashCode() {
        return m_8103_().hashCode();
    }

    @Override
    public String toString() {
        return m_7916_();
    }
}
