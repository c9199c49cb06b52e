package com.cyneren.network;

import com.cyneren.registry.NeoItems;
import com.cyneren.survivor.SurvivorEntity;
import com.cyneren.survivor.SurvivorSocial;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/** survivor commands sent from the client, handled on the server. */
public record SurvivorCommandPacket(int entityId, Command command) {

    /** wire ids - never reorder. */
    public enum Command {
        TALK, FOLLOW, GUARD, HOME, DISMISS, INVENTORY,
        WOOD, STONE, ORE, FARM, HUNT,
        /** build orders. */
        BUILD_HUT, BUILD_POOL, BUILD_GENERATOR, BUILD_WALL, BUILD_TOWER, BUILD_STOREHOUSE,
        BUILD_PEN, BUILD_COOP, BUILD_KENNEL, BUILD_STABLE, BUILD_BRIDGE;

        /**
         * Relies on declaration order: every constant from WOOD onward counts as an order, so new
         * non-order commands must go before WOOD.
         */
        public boolean isOrder() { return ordinal() >= WOOD.ordinal(); }
    }

    /** {@code entityId == -1} is the squad tablet's broadcast mode (only legal with a tablet in hand). */
    public static void encode(SurvivorCommandPacket p, FriendlyByteBuf buf) {
        // A plain int rather than a varint, so the -1 broadcast id costs four bytes instead of
        // five.
        buf.writeInt(p.entityId);
        // The enum is sent by ordinal, which is why the constants must never be reordered.
        buf.m_130068_(p.command);
    }

    public static SurvivorCommandPacket decode(FriendlyByteBuf buf) {
        return new SurvivorCommandPacket(buf.readInt(), buf.m_130066_(Command.class));
    }

    public static void handle(SurvivorCommandPacket p, Supplier<NetworkEvent.Context> ctx) {
        // Read before enqueueWork; the work bails out if there is no sending player.
        var sender = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            if (sender == null) return;
            boolean tablet = sender.m_21055_(NeoItems.SQUAD_TABLET.get());
            if (p.entityId == -1) {
                // squad broadcast: the tablet must be in hand, every following survivor answers.
                if (!tablet) return;
                for (SurvivorEntity s : SurvivorSocial.followersOf(sender, 64.0)) {
                    // The false flag marks a broadcast command, distinct from the direct command
                    // below which passes true.
                    s.command(sender, p.command, false);
                }
                // Replies with the squad screen so the tablet view refreshes after the broadcast.
                SurvivorScreenPacket.openSquad(sender);
                return;
            }
            Entity entity = sender.f_19853_.m_6815_(p.entityId);
            // Unknown ids, non-survivors and dead survivors are ignored silently.
            if (!(entity instanceof SurvivorEntity s) || !s.m_6084_()) return;
            // within 8 blocks, or up to 64 for the survivor's leader holding a tablet.
            boolean near = s.m_20270_(sender) <= 8.0F;
            // Remote range needs all three: a tablet in hand, being the survivor's leader, and at
            // most 64 blocks away.
            boolean remote = tablet && sender.m_20148_().equals(s.leaderId())
                    && s.m_20270_(sender) <= 64.0F;
            if (!near && !remote) return;
            s.command(sender, p.command, true);
        });
        ctx.get().setPacketHandled(true);
    }
}
