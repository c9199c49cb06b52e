/*
 * carries one beam's endpoints and look from server to client. send builds the packet and picks
 * the receiving players, encode and decode turn it into bytes in one fixed field order, and handle
 * queues it to the client beam list on the main thread.
 */
package com.cyneren.network;

import com.cyneren.client.ClientBeams;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * beam visuals. the server sends one small packet per beam, only to clients near the beam's midpoint,
 * and the client draws it (see {@link com.cyneren.client.ClientBeams}).
 */
public record BeamPacket(Vec3 from, Vec3 to, int color, float width, int lifetime, boolean impactSparks) {

    /** send a beam to every player near it. */
    public static void send(ServerLevel level, Vec3 from, Vec3 to, int color, float width, int lifetime, boolean impactSparks) {
        Vec3 mid = from.m_82549_(to).m_82490_(0.5);
        // range is 96 plus half the m_82554_ value between the endpoints, so a result of 40 gives
        // 116.
        double range = 96.0 + from.m_82554_(to) / 2.0; // longer beams widen the send range
        NeoNetwork.CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        mid.f_82479_, mid.f_82480_, mid.f_82481_, range, level.m_46472_())),
                new BeamPacket(from, to, color, width, lifetime, impactSparks));
    }

    /**
     * fields are written in the exact order decode reads them; adding or moving one means changing
     * both, or the client reads every later field from the wrong bytes.
     */
    public static void encode(BeamPacket p, FriendlyByteBuf buf) {
        buf.writeDouble(p.from.f_82479_);
        buf.writeDouble(p.from.f_82480_);
        buf.writeDouble(p.from.f_82481_);
        buf.writeDouble(p.to.f_82479_);
        buf.writeDouble(p.to.f_82480_);
        buf.writeDouble(p.to.f_82481_);
        buf.writeInt(p.color);
        buf.writeFloat(p.width);
        // lifetime is written with m_130130_ and read back with m_130242_; the pair must stay
        // matched.
        buf.m_130130_(p.lifetime);
        buf.writeBoolean(p.impactSparks);
    }

    public static BeamPacket decode(FriendlyByteBuf buf) {
        return new BeamPacket(
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.readInt(),
                buf.readFloat(),
                buf.m_130242_(),
                buf.readBoolean());
    }

    public static void handle(BeamPacket p, Supplier<NetworkEvent.Context> ctx) {
        // the client-only call runs inside unsafeRunWhenOn, so ClientBeams is touched only on the
        // client dist.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientBeams.add(p)));
        ctx.get().setPacketHandled(true);
    }
}
