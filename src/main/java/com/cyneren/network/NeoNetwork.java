/*
 * holds the one channel every packet in this package travels on and binds each packet class to an
 * id, a direction and its encode, decode and handle methods. register must run before any of those
 * classes is sent, since the channel only knows classes registered with it.
 */
package com.cyneren.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * the mod's network channel. version strings are checked on both ends - a client with a
 * different version is refused.
 */
public final class NeoNetwork {

    private static final String VERSION = "5";

    /**
     * both acceptance tests compare with VERSION, so a peer reporting any other string is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("cyneren", "main"),
            () -> VERSION, VERSION::equals, VERSION::equals);

    /**
     * the numbers 0 to 5 are the wire ids; moving one without changing VERSION would let a peer
     * with the old order decode a packet as the wrong class.
     */
    public static void register() {
        CHANNEL.registerMessage(0, CorruptionSyncPacket.class,
                CorruptionSyncPacket::encode, CorruptionSyncPacket::decode,
                CorruptionSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(1, BeamPacket.class,
                BeamPacket::encode, BeamPacket::decode,
                BeamPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // ids 2 and 5 are client-to-server; the rest only go from server to client.
        CHANNEL.registerMessage(2, ThrusterJumpPacket.class,
                ThrusterJumpPacket::encode, ThrusterJumpPacket::decode,
                ThrusterJumpPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(3, AtmospherePacket.class,
                AtmospherePacket::encode, AtmospherePacket::decode,
                AtmospherePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(4, SurvivorScreenPacket.class,
                SurvivorScreenPacket::encode, SurvivorScreenPacket::decode,
                SurvivorScreenPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(5, SurvivorCommandPacket.class,
                SurvivorCommandPacket::encode, SurvivorCommandPacket::decode,
                SurvivorCommandPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
    }

    private NeoNetwork() {}
}
