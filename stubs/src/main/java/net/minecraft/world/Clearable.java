// Part of the game stand-in (stubs/): something whose contents can be emptied.
package net.minecraft.world;

public interface Clearable {
    void m_6211_();
}
