// Part of the game stand-in (stubs/): a value with a serialized name (enums in block states).
package net.minecraft.util;

public interface StringRepresentable {
    String m_7912_();
}
