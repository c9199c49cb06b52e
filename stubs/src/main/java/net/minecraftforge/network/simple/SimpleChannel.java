// Part of the game stand-in (stubs/): a channel of indexed messages, each with encoder, decoder and handler.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /**
     * The direction is stored but never checked here, whereas Forge drops a message that arrives
     * in a direction other than the one it was registered for.
     */
    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                              Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                              Optional<NetworkDirection> direction) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new LinkedHashMap<>();
    private final Map<Integer, Message<?>> byIndex = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation getName() {
        return name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message " + index + " / " + messageType.getName() + " already on " + name);
        }
        Message<M> m = new Message<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        byType.put(messageType, m);
        byIndex.put(index, m);
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    // Writes the discriminator then the message, as the wire format has it.
    public <M> FriendlyByteBuf encode(M message) {
        Message<M> m = lookup(message);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(m.index());
        m.encoder().accept(message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> Message<M> lookup(M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        return m;
    }

    // Reaches the in-process client, on its own thread, when its player is among the targets;
    // a server with no client drops the packet.
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft client = Minecraft.m_91087_();
        if (client != null && client.serverPlayer != null && target.reaches(client.serverPlayer)) {
            // The handler runs on the client's main thread here, whereas Forge calls it on the
            // network thread, which is why handlers pass work to enqueueWork.
            client.execute(() -> deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null)));
        } else {
            buf.release();
        }
    }

    // Runs on the integrated server's thread with the client's player as the sender.
    public <M> void sendToServer(M message) {
        FriendlyByteBuf buf = encode(message);
        Minecraft client = Minecraft.m_91087_();
        ServerPlayer sender = client == null ? null : client.serverPlayer;
        if (sender == null) {
            buf.release();
            return;
        }
        // The handler runs on the integrated server's main thread here; in Forge it runs on the
        // network thread.
        sender.f_8924_.execute(() -> deliver(buf, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, sender)));
    }

    // The receiving end: reads the discriminator, decodes the message and hands it to its handler.
    public void deliver(FriendlyByteBuf buf, NetworkEvent.Context context) {
        try {
            handle(byIndex.get((int) buf.readUnsignedByte()), buf, context);
        } finally {
            buf.release();
        }
    }

    private <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context context) {
        m.handler().accept(m.decoder().apply(buf), () -> context);
    }
}
