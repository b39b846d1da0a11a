/*
 * A server-to-client packet carrying the complete settings NBT. The server-side constructor fills
 * a new tag through saveNBTData, while decode wraps the received tag. On the client, handle queues
 * ClientSettingsCache.apply, which replaces the whole cache. The other packets call sendTo after
 * changing settings so the client view stays in step.
 */
package com.dorlatra.omnitrinket.network;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * 服务端 → 客户端：同步玩家设置
 *
 * <p>携带完整设置 NBT，由客户端写入 {@link ClientSettingsCache}。</p>
 */
public class SyncPlayerSettingsPacket {
    private final CompoundTag data;

    public SyncPlayerSettingsPacket(PlayerSettings settings) {
        CompoundTag tag = new CompoundTag();
        settings.saveNBTData(tag);
        this.data = tag;
    }

    public SyncPlayerSettingsPacket(CompoundTag data) {
        this.data = data;
    }

    public static void encode(SyncPlayerSettingsPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.data);
    }

    public static SyncPlayerSettingsPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // A null tag becomes an empty one. Applied to the cache, that leaves every getter reading
        // defaults.
        return new SyncPlayerSettingsPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SyncPlayerSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The cache is updated on the queued work, not in the network handler itself.
        context.enqueueWork(() -> ClientSettingsCache.apply(msg.data));
        context.setPacketHandled(true);
    }

    /** 将玩家当前设置推送给客户端 */
    public static void sendTo(ServerPlayer player) {
        // Nothing is sent when the player has no settings, and the packet goes only to that
        // player.
        PlayerSettingsHelper.get(player).ifPresent(settings ->
                NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player),
                        new SyncPlayerSettingsPacket(settings)));
    }
}
