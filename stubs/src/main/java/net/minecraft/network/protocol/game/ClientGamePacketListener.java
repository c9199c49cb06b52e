// Part of the game stand-in (stubs/): the client's handler of game packets.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

public interface ClientGamePacketListener extends PacketListener {
    void m_7545_(ClientboundBlockEntityDataPacket packet);
}
