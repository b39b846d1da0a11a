/*
 * Holds the local player's settings in one static CompoundTag that all getters and setters share.
 * apply swaps in a whole synced tag, while the setters write locally only and send nothing. Each
 * getter returns the key's defaultValue when the tag lacks that key's nbtKey.
 */
package com.dorlatra.omnitrinket.network;

import com.dorlatra.omnitrinket.setting.PlayerSettingKey;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 客户端本地玩家设置缓存
 *
 * <p>由 {@link SyncPlayerSettingsPacket} 填充；缺失的键取各自默认值。</p>
 */
@OnlyIn(Dist.CLIENT)
public final class ClientSettingsCache {
    private static final CompoundTag DATA = new CompoundTag();

    private ClientSettingsCache() {}

    public static void apply(CompoundTag tag) {
        // DATA is emptied before the incoming tag is merged, so keys missing from the new tag are
        // dropped and a sync replaces the contents rather than layering onto them.
        DATA.m_128431_().clear();
        DATA.m_128391_(tag);
    }

    /** 清空缓存 */
    public static void clear() {
        DATA.m_128431_().clear();
    }

    public static boolean getBoolean(PlayerSettingKey<Boolean> key) {
        // A key never synced or set, for example after clear, reads as its default.
        return DATA.m_128441_(key.nbtKey()) ? DATA.m_128471_(key.nbtKey()) : key.defaultValue();
    }

    public static double getDouble(PlayerSettingKey<Double> key) {
        return DATA.m_128441_(key.nbtKey()) ? DATA.m_128459_(key.nbtKey()) : key.defaultValue();
    }

    public static int getInt(PlayerSettingKey<Integer> key) {
        return DATA.m_128441_(key.nbtKey()) ? DATA.m_128451_(key.nbtKey()) : key.defaultValue();
    }

    public static void setBoolean(PlayerSettingKey<Boolean> key, boolean value) {
        DATA.m_128379_(key.nbtKey(), value);
    }

    public static void setDouble(PlayerSettingKey<Double> key, double value) {
        DATA.m_128347_(key.nbtKey(), value);
    }

    public static void setInt(PlayerSettingKey<Integer> key, int value) {
        DATA.m_128405_(key.nbtKey(), value);
    }
}
