package com.cyneren.network;

import com.cyneren.block.NeoBlock;
import com.cyneren.client.ClientAtmosphere;
import com.cyneren.entity.NeoInfector;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * infection atmosphere. the server samples how much live neo is close to each player (and whether
 * a hive stands nearby) and pushes a single 0..1 density to that client.
 * only a few random cells around the player are sampled instead of scanning the whole area.
 */
public record AtmospherePacket(float density) {

    public static void encode(AtmospherePacket p, FriendlyByteBuf buf) {
        buf.writeFloat(p.density);
    }

    public static AtmospherePacket decode(FriendlyByteBuf buf) {
        return new AtmospherePacket(buf.readFloat());
    }

    public static void handle(AtmospherePacket p, Supplier<NetworkEvent.Context> ctx) {
        // The client work runs on the main thread via enqueueWork, not on the network thread.
        ctx.get().enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientAtmosphere.setTarget(p.density)));
        ctx.get().setPacketHandled(true);
    }

    /** the actual sampling — random cells around the feet, plus hive proximity as a floor. */
    public static float sample(ServerPlayer player) {
        RandomSource rng = player.m_217043_();
        BlockPos feet = player.m_20183_();
        int live = 0;
        int samples = 40;
        for (int i = 0; i < samples; i++) {
            // Offsets span -10..10 on x and z and -4..2 on y, so the samples lean below the feet
            // where the ground is.
            BlockPos p = feet.m_7918_(rng.m_188503_(21) - 10, rng.m_188503_(7) - 4, rng.m_188503_(21) - 10);
            BlockState st = player.f_19853_.m_8055_(p);
            // Only live neo counts; dead neo blocks are skipped even though they are still
            // NeoBlock.
            if (st.m_60734_() instanceof NeoBlock nb && !nb.isDead()) live++;
        }
        // 35% of samples live -> full density.
        float density = Math.min(1f, live / (samples * 0.35f));

        // a hive nearby keeps the density at 0.7 or more even when few blocks are live.
        var hives = player.f_19853_.m_6443_(NeoInfector.class,
                player.m_20191_().m_82400_(40.0), NeoInfector::isHive);
        // Taken as a floor rather than added, so a hive alone gives 0.7 and cannot push density
        // past 1.
        if (!hives.isEmpty()) density = Math.max(density, 0.7f);
        return density;
    }

    @Mod.EventBusSubscriber(modid = "cyneren")
    public static final class Sender {
        @SubscribeEvent
        public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
            // Ticks fire in START and END phases; filtering to one keeps it to a single send per
            // tick.
            if (event.phase != TickEvent.Phase.END) return;
            // Client-side player ticks are dropped, so only the server samples and sends.
            if (!(event.player instanceof ServerPlayer player)) return;
            // Every 20 ticks, which is one second at the normal tick rate.
            if (player.f_19797_ % 20 != 0) return; // once a second
            NeoNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                    new AtmospherePacket(sample(player)));
        }

        private Sender() {}
    }
}
