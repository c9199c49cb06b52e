// Part of the game stand-in (stubs/): something that handles received packets.
package net.minecraft.network;

import net.minecraft.network.chat.Component;

public interface PacketListener {
    void m_7026_(Component reason);
}
