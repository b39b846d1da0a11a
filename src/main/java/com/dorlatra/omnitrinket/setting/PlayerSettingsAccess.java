/*
 * Reads a player's setting on either side and returns the key's default when the player is null or
 * no value is found. When the player's level returns true from m_5776_, the value comes from
 * ClientSettingsCache through DistExecutor. Otherwise it comes from the player's capability
 * through PlayerSettingsHelper. The three public methods follow the same steps and differ only in
 * value type.
 */
package com.dorlatra.omnitrinket.setting;

import com.dorlatra.omnitrinket.network.ClientSettingsCache;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Side-aware read access for player settings.
 * <p>
 * Server code reads the capability data directly. Client code reads the local
 * synchronized cache.
 */
public final class PlayerSettingsAccess {
    private PlayerSettingsAccess() {
    }

    public static boolean bool(Player player, PlayerSettingKey<Boolean> key) {
        if (player == null) {
            return key.defaultValue();
        }
        // DistExecutor runs the nested supplier only on the client dist, so ClientSettingsCache is
        // reached only there. On any other dist the call returns null instead.
        Boolean value = player.m_9236_().m_5776_()
                ? DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientSettingsCache.getBoolean(key))
                : serverBool(player, key);
        // The value is null when DistExecutor skipped the call or when the server path found no
        // capability. In both cases the key's default is used.
        return value == null ? key.defaultValue() : value;
    }

    public static double dbl(Player player, PlayerSettingKey<Double> key) {
        if (player == null) {
            return key.defaultValue();
        }
        Double value = player.m_9236_().m_5776_()
                ? DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientSettingsCache.getDouble(key))
                : serverDouble(player, key);
        return value == null ? key.defaultValue() : value;
    }

    public static int integer(Player player, PlayerSettingKey<Integer> key) {
        if (player == null) {
            return key.defaultValue();
        }
        Integer value = player.m_9236_().m_5776_()
                ? DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> () -> ClientSettingsCache.getInt(key))
                : serverInt(player, key);
        return value == null ? key.defaultValue() : value;
    }

    /**
     * A missing capability gives null here rather than the default, so the fallback is handled in
     * one place, the public method.
     */
    private static Boolean serverBool(Player player, PlayerSettingKey<Boolean> key) {
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        return settings == null ? null : settings.getBoolean(key);
    }

    private static Double serverDouble(Player player, PlayerSettingKey<Double> key) {
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        return settings == null ? null : settings.getDouble(key);
    }

    private static Integer serverInt(Player player, PlayerSettingKey<Integer> key) {
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        return settings == null ? null : settings.getInt(key);
    }

}
