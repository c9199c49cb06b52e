// Part of the game stand-in (stubs/): an NBT list-like value (lists and arrays).
package net.minecraft.nbt;

import java.util.AbstractList;

public abstract class CollectionTag<T extends Tag> extends AbstractList<T> implements Tag {
    public abstract byte m_7264_();

    @Override
    public String toString() {
        return m_7916_();
    }
}
