// Stand-in for the host: a message channel between the two sides of the integrated game.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Each message is encoded into a FriendlyByteBuf, then decoded and handled on the other side.
 */
public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (byIndex.containsKey(index) || byType.containsKey(type)) {
            throw new IllegalArgumentException("Message " + type.getName() + " or index " + index + " already on " + name);
        }
        Message<M> message = new Message<>(index, encoder, decoder, handler);
        byType.put(type, message);
        byIndex.put(index, message);
    }

    /** Handled on the integrated server with the client player's ServerPlayer as sender. */
    public <M> void sendToServer(M message) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.getSingleplayerServer() == null) return;
        ServerPlayer sender = mc.getSingleplayerServer().getPlayer(mc.f_91074_.m_20148_());
        // The server handler runs inside this call on the calling thread, whereas Forge sends the
        // packet and handles it later on the network thread.
        deliver(message, new NetworkEvent.Context(sender));
    }

    /** Handled on the client when the target is the player this client plays. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Minecraft mc = Minecraft.m_91087_();
        // A message for any other player is dropped here; Forge would send it to that player's
        // connection.
        if (target.target() instanceof ServerPlayer player && mc.f_91074_ != null
                && mc.f_91074_.m_20148_().equals(player.m_20148_())) {
            deliver(message, new NetworkEvent.Context(null));
        }
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkEvent.Context context) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.m_130130_(sent.index());
        sent.encoder().accept(message, buf);

        Message<Object> received = (Message<Object>) byIndex.get(buf.m_130242_());
        Object decoded = received.decoder().apply(buf);
        received.handler().accept(decoded, () -> context);
    }
}
