/*
 * A client-to-server packet carrying a partial CompoundTag of settings. The factories build a
 * one-key patch or a patch of every default, and encode and decode move the tag, with a null
 * decoded tag becoming an empty one. The queued work applies the patch only when the sender
 * exists, wears the trinket and has settings. It copies each known key found in the patch,
 * skipping boolean keys that are not clientWritable. If anything was copied, it marks the settings
 * dirty and syncs all of them back.
 */
package com.dorlatra.omnitrinket.network;

import com.dorlatra.omnitrinket.setting.PlayerSettingKey;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * 客户端 → 服务端：一次写入一组玩家设置
 *
 * <p>布尔键仅接收 {@link PlayerSettingKey#clientWritable()} 为 {@code true} 的，浮点与整型键全部接收。
 * 仅在玩家佩戴饰品时生效，有改动时将结果同步回客户端。</p>
 */
public class SetPlayerSettingsPacket {
    private final CompoundTag patch;

    public SetPlayerSettingsPacket(CompoundTag patch) {
        this.patch = patch;
    }

    /**
     * Each of these three factories sends a single key, so only that setting is touched on the
     * server.
     */
    public static SetPlayerSettingsPacket ofFlag(PlayerSettingKey<Boolean> key, boolean value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(key.nbtKey(), value);
        return new SetPlayerSettingsPacket(tag);
    }

    public static SetPlayerSettingsPacket ofDouble(PlayerSettingKey<Double> key, double value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128347_(key.nbtKey(), value);
        return new SetPlayerSettingsPacket(tag);
    }

    public static SetPlayerSettingsPacket ofInt(PlayerSettingKey<Integer> key, int value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_(key.nbtKey(), value);
        return new SetPlayerSettingsPacket(tag);
    }

    /**
     * 将所有设置恢复为各自默认值（布尔键仅含客户端可写的）
     */
    public static SetPlayerSettingsPacket allDefaults() {
        CompoundTag tag = new CompoundTag();
        for (PlayerSettingKey<Boolean> key : PlayerSettings.BOOLEAN_KEYS) {
            // Non-writable boolean keys are left out here because handle would skip them anyway.
            if (key.clientWritable()) tag.m_128379_(key.nbtKey(), key.defaultValue());
        }
        for (PlayerSettingKey<Double> key : PlayerSettings.DOUBLE_KEYS) {
            tag.m_128347_(key.nbtKey(), key.defaultValue());
        }
        for (PlayerSettingKey<Integer> key : PlayerSettings.INT_KEYS) {
            tag.m_128405_(key.nbtKey(), key.defaultValue());
        }
        return new SetPlayerSettingsPacket(tag);
    }

    public static void encode(SetPlayerSettingsPacket msg, FriendlyByteBuf buf) {
        buf.m_130079_(msg.patch);
    }

    public static SetPlayerSettingsPacket decode(FriendlyByteBuf buf) {
        CompoundTag tag = buf.m_130260_();
        // An empty patch matches no key, so handle changes nothing and sends no sync.
        return new SetPlayerSettingsPacket(tag == null ? new CompoundTag() : tag);
    }

    public static void handle(SetPlayerSettingsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Settings cannot change while the trinket is not worn, and the client gets no reply
            // in that case.
            if (player == null || !TrinketHelper.isEquipped(player)) return;
            PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
            if (settings == null) return;

            CompoundTag patch = msg.patch;
            // This becomes true whenever a key is present, even if its value is already current,
            // so resending an unchanged value still marks the settings dirty and syncs.
            boolean changed = false;
            // Only keys listed in the three key lists are read, and any other entries in the patch
            // are ignored.
            for (PlayerSettingKey<Boolean> key : PlayerSettings.BOOLEAN_KEYS) {
                if (key.clientWritable() && patch.m_128441_(key.nbtKey())) {
                    settings.setBoolean(key, patch.m_128471_(key.nbtKey()));
                    changed = true;
                }
                // 不可由客户端写入的布尔键一律忽略，不改动
            }
            for (PlayerSettingKey<Double> key : PlayerSettings.DOUBLE_KEYS) {
                if (patch.m_128441_(key.nbtKey())) {
                    settings.setDouble(key, patch.m_128459_(key.nbtKey()));
                    changed = true;
                }
            }
            for (PlayerSettingKey<Integer> key : PlayerSettings.INT_KEYS) {
                if (patch.m_128441_(key.nbtKey())) {
                    settings.setInt(key, patch.m_128451_(key.nbtKey()));
                    changed = true;
                }
            }
            if (changed) {
                settings.setDirty(true);
                SyncPlayerSettingsPacket.sendTo(player);
            }
        });
        context.setPacketHandled(true);
    }
}
