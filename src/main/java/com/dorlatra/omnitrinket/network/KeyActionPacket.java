/*
 * A client-to-server request carrying one int action id, which encode and decode move through the
 * buffer. handle queues the work and marks the packet handled. The queued work resolves the sender
 * and drops the request unless the trinket is worn and settings exist. The only action,
 * ACTION_CYCLE_FLY_SPEED, advances FLY_SPEED through FlightSpeeds.next and then syncs the full
 * settings back to the client.
 */
package com.dorlatra.omnitrinket.network;

import com.dorlatra.omnitrinket.feature.impl.FlightSpeeds;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端发起的一次性动作请求（客户端 → 服务端）
 *
 * <p>服务端确认玩家佩戴饰品后执行对应动作，并将更新后的设置同步回客户端。</p>
 */
public class KeyActionPacket {
    /** 切换飞行速度档 */
    public static final int ACTION_CYCLE_FLY_SPEED = 0;

    private final int action;

    public KeyActionPacket(int action) {
        this.action = action;
    }

    public static void encode(KeyActionPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.action);
    }

    public static KeyActionPacket decode(FriendlyByteBuf buf) {
        return new KeyActionPacket(buf.m_130242_());
    }

    public static void handle(KeyActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A packet with no sending player, which is not a player-originated request, is
            // dropped.
            if (player == null) return;
            apply(player, msg.action);
        });
        // The packet is marked handled at once, while the queued work runs later.
        context.setPacketHandled(true);
    }

    private static void apply(ServerPlayer player, int action) {
        if (!TrinketHelper.isEquipped(player)) return;
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        if (settings == null) return;

        switch (action) {
            case ACTION_CYCLE_FLY_SPEED -> {
                // The next speed is computed from the stored value, so each press moves one step
                // from wherever the player currently is.
                double next = FlightSpeeds.next(settings.getDouble(PlayerSettings.FLY_SPEED));
                settings.setDouble(PlayerSettings.FLY_SPEED, next);
                settings.setDirty(true);
                // The full settings are pushed back so that ClientSettingsCache reflects the new
                // speed.
                SyncPlayerSettingsPacket.sendTo(player);
            }
            // Unknown action ids are ignored, with no error and no sync.
            default -> {}
        }
    }
}
