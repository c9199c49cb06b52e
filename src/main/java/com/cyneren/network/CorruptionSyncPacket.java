/*
 * sends one entity id and its corrupted flag to clients, which store it through ClientCorruption
 * on the main thread.
 */
package com.cyneren.network;

import com.cyneren.client.ClientCorruption;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/**
 * tells clients that a mob is corrupted (or cleansed).
 */
public record CorruptionSyncPacket(int entityId, boolean corrupted) {

    public static void encode(CorruptionSyncPacket packet, FriendlyByteBuf buf) {
        // the id uses m_130130_ here and m_130242_ in decode, and the boolean follows it in both.
        buf.m_130130_(packet.entityId);
        buf.writeBoolean(packet.corrupted);
    }

    public static CorruptionSyncPacket decode(FriendlyByteBuf buf) {
        return new CorruptionSyncPacket(buf.m_130242_(), buf.readBoolean());
    }

    /** client side: record the flag for the entity. */
    public static void handle(CorruptionSyncPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork defers the store to the main thread and the dist check keeps
        // ClientCorruption off servers.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientCorruption.set(packet.entityId, packet.corrupted)));
        ctx.get().setPacketHandled(true);
    }
}
