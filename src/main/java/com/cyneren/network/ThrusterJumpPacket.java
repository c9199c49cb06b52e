package com.cyneren.network;

import com.cyneren.item.ThrusterBootsItem;
import com.cyneren.registry.NeoSounds;

import java.util.function.Supplier;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraftforge.network.NetworkEvent;

/**
 * sent by the client on a mid-air jump. the server checks that the player wears thruster boots,
 * resets the fall distance and plays the burst particles and sound.
 */
public record ThrusterJumpPacket() {

    /**
     * The packet has no fields; its arrival alone is the jump signal.
     */
    public static void encode(ThrusterJumpPacket p, FriendlyByteBuf buf) {}

    public static ThrusterJumpPacket decode(FriendlyByteBuf buf) {
        return new ThrusterJumpPacket();
    }

    public static void handle(ThrusterJumpPacket p, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            // A player on the ground gets no burst, so only mid-air jumps reset fall distance.
            if (player == null || player.m_20096_()) return; // ground jumps belong to vanilla
            if (!(player.m_6844_(EquipmentSlot.FEET).m_41720_() instanceof ThrusterBootsItem)) return;
            // Zeroing fall distance is what keeps the boosted player from taking fall damage for
            // the drop before the jump.
            player.f_19789_ = 0f;
            player.m_9236_().m_8767_(ParticleTypes.f_123744_, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    12, 0.2, 0.05, 0.2, 0.03D);
            player.m_9236_().m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    6, 0.2, 0.05, 0.2, 0.02D);
            // A null player argument plays the sound to everyone nearby, the jumper included.
            player.f_19853_.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    NeoSounds.THRUSTER_BURST.get(), SoundSource.PLAYERS, 0.8f, 1f);
        });
        ctx.get().setPacketHandled(true);
    }
}
