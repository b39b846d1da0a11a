/*
 * At each INTERVAL-th server tick, every level gets one owner from findOwner, and applyWeather and
 * applyTime each act on it only if their own config option is on. WEATHER_OWNER and TIME_OWNER
 * keep the last owner's UUID per level; onLoggedOut drops the leaving player from both.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.Config;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 锁天气 / 锁白天：服务端 ServerTickEvent 驱动。
 *
 * <p>每 {@code INTERVAL} tick 巡检一次每个维度，选择该维度中"首位装备 trinket 的玩家"作为
 * 控制者（lockWeatherClear / perpetualDay 任一为 true 时），并按配置修正天气/时间。
 * 维度中没有控制者时放弃对应维度的控制。</p>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class EnvironmentEvents {

    private static final int INTERVAL = 20;
    private static final Map<ResourceKey<Level>, UUID> WEATHER_OWNER = new HashMap<>();
    private static final Map<ResourceKey<Level>, UUID> TIME_OWNER = new HashMap<>();

    private EnvironmentEvents() {}

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        // E.g. tick counts 0, 20, 40 run the check; 21 to 39 skip it.
        if (event.getServer().m_129921_() % INTERVAL != 0) return;

        for (ServerLevel level : event.getServer().m_129785_()) {
            ServerPlayer owner = findOwner(level);
            applyWeather(level, owner);
            applyTime(level, owner);
        }
    }

    /** 找该维度中装备了 trinket 的第一个玩家作为控制者。无则返回 null 表示放弃控制。 */
    private static ServerPlayer findOwner(ServerLevel level) {
        for (ServerPlayer player : level.m_6907_()) {
            // The first match in m_6907_() wins, so with several wearers the owner depends on that
            // list's order.
            if (isActive(player)) return player;
        }
        return null;
    }

    private static boolean isActive(ServerPlayer player) {
        if (!TrinketHelper.isEquipped(player)) return false;
        // Either option makes a wearer eligible; applyWeather and applyTime re-check their own
        // option, so turning on only perpetualDay never locks weather.
        return Config.COMMON.lockWeatherClear.get() || Config.COMMON.perpetualDay.get();
    }

    private static void applyWeather(ServerLevel level, ServerPlayer owner) {
        ResourceKey<Level> key = level.m_46472_();
        // Without an owner or with the option off, the else branch makes its final m_8606_ call
        // only once per release, because remove() returns the stored UUID the first time and null
        // on later checks.
        boolean want = owner != null && Config.COMMON.lockWeatherClear.get();
        if (want) {
            WEATHER_OWNER.put(key, owner.m_20148_());
            if (!level.m_46471_() && !level.m_46470_()) {
                level.m_8606_(6000, 0, false, false);
            } else {
                level.m_8606_(6000, 0, false, false);
            }
        } else if (WEATHER_OWNER.remove(key) != null) {
            // 控制者刚刚释放——清除惯性雨/雷
            level.m_8606_(6000, 0, false, false);
        }
    }

    private static void applyTime(ServerLevel level, ServerPlayer owner) {
        ResourceKey<Level> key = level.m_46472_();
        boolean want = owner != null && Config.COMMON.perpetualDay.get();
        if (want) {
            TIME_OWNER.put(key, owner.m_20148_());
            long target = Config.PERPETUAL_DAY_TIME; // 正午
            // Only time modulo 24000 is compared, but the new time is target itself; e.g. 24000 +
            // target passes unchanged, while any other value is set back to target.
            if (level.m_46468_() % 24000L != target) {
                level.m_8615_(target);
            }
        } else {
            TIME_OWNER.remove(key);
        }
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // 控制者退出：从 map 中移除对应条目
        UUID id = player.m_20148_();
        // After this removal a level with no owner finds nothing in WEATHER_OWNER, so it skips the
        // release weather call.
        WEATHER_OWNER.entrySet().removeIf(e -> e.getValue().equals(id));
        TIME_OWNER.entrySet().removeIf(e -> e.getValue().equals(id));
    }
}
