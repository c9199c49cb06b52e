/*
 * carries a snapshot of one survivor, or of the player's squad, from server to client, where
 * handle opens the talk screen with it. open fills it from a survivor and the viewing player,
 * openSquad fills it for the tablet's squad view, and both send it only to that player. encode and
 * decode must list the fields in the same order.
 */
package com.cyneren.network;

import com.cyneren.client.SurvivorTalkScreen;
import com.cyneren.config.NeoConfig;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorSocial;
import com.cyneren.survivor.Trait;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/** opens the survivor talk screen on the client with the survivor's current stats. */
public record SurvivorScreenPacket(int entityId, Component name, List<Integer> traits,
                                   int trust, int trustNeeded,
                                   int morale, float hunger, float health, float maxHealth,
                                   boolean following, int order, boolean inventory, Component line,
                                   int squadSize) {

    public static void encode(SurvivorScreenPacket p, FriendlyByteBuf buf) {
        buf.writeInt(p.entityId);
        buf.m_130083_(p.name);
        // the trait list goes as a count followed by that many ordinals, so decode knows how many
        // to read.
        buf.m_130130_(p.traits.size());
        for (int t : p.traits) buf.m_130130_(t);
        // trust is stored 1000 higher and decode subtracts it again: trust -30 goes out as 970 and
        // comes back as -30.
        buf.m_130130_(p.trust + 1000);
        buf.m_130130_(p.trustNeeded);
        buf.m_130130_(p.morale);
        buf.writeFloat(p.hunger);
        buf.writeFloat(p.health);
        buf.writeFloat(p.maxHealth);
        buf.writeBoolean(p.following);
        buf.m_130130_(p.order);
        buf.writeBoolean(p.inventory);
        buf.m_130083_(p.line);
        buf.m_130130_(p.squadSize);
    }

    public static SurvivorScreenPacket decode(FriendlyByteBuf buf) {
        int id = buf.readInt();
        Component name = buf.m_130238_();
        int n = buf.m_130242_();
        List<Integer> traits = new ArrayList<>();
        for (int i = 0; i < n; i++) traits.add(buf.m_130242_());
        // the constructor arguments are evaluated left to right in record order, which matches the
        // write order in encode.
        return new SurvivorScreenPacket(id, name, traits, buf.m_130242_() - 1000, buf.m_130242_(),
                buf.m_130242_(), buf.readFloat(), buf.readFloat(), buf.readFloat(),
                buf.readBoolean(), buf.m_130242_(), buf.readBoolean(), buf.m_130238_(),
                buf.m_130242_());
    }

    public static void handle(SurvivorScreenPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SurvivorTalkScreen.open(p)));
        ctx.get().setPacketHandled(true);
    }

    public static void open(ServerPlayer player, SurvivorEntity s, Component line) {
        List<Integer> traits = new ArrayList<>();
        // traits travel as enum ordinals, so both sides must list Trait in the same order.
        for (Trait t : s.traits) traits.add(t.ordinal());
        boolean following = player.m_20148_().equals(s.leaderId());
        // following is true only when this player's id equals the survivor's leaderId; squadSize
        // is 0 for a single survivor.
        var p = new SurvivorScreenPacket(s.m_19879_(), s.m_5446_(), traits,
                s.trust(player), NeoConfig.SURVIVOR_TRUST_TO_FOLLOW.get(),
                s.mood(), s.hunger(), s.m_21223_(), s.m_21233_(),
                following, s.order.ordinal(),
                // the inventory is offered to the leader or at trust 50 and above.
                following || s.trust(player) >= 50, line, 0);
        NeoNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), p);
    }

    /** the tablet's squad mode: no entity, just the following count. */
    public static void openSquad(ServerPlayer player) {
        int n = SurvivorSocial.followersOf(player, 64.0).size();
        // entityId -1 marks the squad view; the line uses squad_empty when no follower is found
        // within the 64.0 range and squad_ready with the count otherwise, so 3 followers give
        // squad_ready with 3.
        var p = new SurvivorScreenPacket(-1, Component.m_237115_("screen.cyneren.squad"),
                List.of(), 0, 0, 0, 0f, 0f, 0f, true, 0, false,
                Component.m_237110_(n == 0 ? "screen.cyneren.squad_empty"
                        : "screen.cyneren.squad_ready", n), n);
        NeoNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), p);
    }
}
