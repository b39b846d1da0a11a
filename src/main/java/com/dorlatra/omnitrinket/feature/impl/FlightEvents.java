/*
 * On the logical server, each player's END-phase tick either grants flight, when FLY_ENABLED is on
 * and the trinket is equipped, or runs revoke. Granting sets f_35936_, sets f_35935_ too when
 * FLY_LOCKED is on, and applies a speed built from FLY_SPEED and FLY_SPRINT; revoke clears those
 * only when FLY_GRANTED is set, but always resets the speed. Ability changes are pushed with
 * m_6885_() and dirty settings with SyncPlayerSettingsPacket, while SyncOnJoin resends settings on
 * login, respawn and dimension change.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.network.SyncPlayerSettingsPacket;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 服务端 flight 权威 tick：装备饰品 → 授权飞行；脱装备 → 撤销。
 * 走独立的 PlayerTickEvent 订阅。
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class FlightEvents {

    /**
     * Speed restored by revoke and the base that targetFlyingSpeed multiplies.
     */
    private static final float VANILLA_FLYING_SPEED = 0.05f;

    private FlightEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        if (player.m_9236_().m_5776_()) return;
        tick(player);
    }

    public static void tick(Player player) {
        // With no settings the tick returns early, so neither grant nor revoke runs and abilities
        // stay as they were.
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        if (settings == null) return;

        boolean featureOn = settings.getBoolean(PlayerSettings.FLY_ENABLED);
        boolean wearing = TrinketHelper.isEquipped(player);

        if (featureOn && wearing) {
            Abilities abilities = player.m_150110_();
            boolean changed = false;

            // FLY_GRANTED records that this feature itself granted flight. revoke() only strips
            // mayfly/flying when this flag is set, so flight given by other sources is left alone.
            // Creative and spectator flight stays flagged, as revoke() skips those modes anyway.
            boolean otherSource = abilities.f_35936_ && !player.m_7500_() && !player.m_5833_();
            if (!otherSource && !settings.getBoolean(PlayerSettings.FLY_GRANTED)) {
                settings.setBoolean(PlayerSettings.FLY_GRANTED, true);
            }
            if (!abilities.f_35936_) {
                abilities.f_35936_ = true;
                changed = true;
            }
            // FLY_LOCKED only forces f_35935_ on; with it off the player's current f_35935_ is
            // left as it is.
            if (settings.getBoolean(PlayerSettings.FLY_LOCKED) && !abilities.f_35935_) {
                abilities.f_35935_ = true;
                changed = true;
            }

            float target = targetFlyingSpeed(player, settings);
            // Compared with a 1e-6 tolerance so float rounding doesn't mark a change, and trigger
            // a resend, every tick.
            if (Math.abs(abilities.m_35942_() - target) > 1e-6f) {
                abilities.m_35943_(target);
                changed = true;
            }

            if (changed && player instanceof ServerPlayer serverPlayer) {
                serverPlayer.m_6885_();
            }
            // Runs whether or not an ability changed; the send depends only on the settings' dirty
            // flag.
            syncSettingsIfNeeded(player, settings);
        } else {
            revoke(player, settings);
        }
    }

    /**
     * 服务端权威的 flying speed，跟冲刺开关 + 倍率联动。
     */
    private static float targetFlyingSpeed(Player player, PlayerSettings settings) {
        // E.g. FLY_SPEED 2 and FLY_SPRINT 3 while m_20142_() is true give 2 * 3 / 2 = 3, so 0.05 *
        // 3 = 0.15; when false the speed is 0.05 * 2 = 0.1.
        double multiplier = settings.getDouble(PlayerSettings.FLY_SPEED);
        if (player.m_20142_()) {
            multiplier *= settings.getDouble(PlayerSettings.FLY_SPRINT);
            multiplier /= 2d;
        }
        return (float) (VANILLA_FLYING_SPEED * multiplier);
    }

    private static void revoke(Player player, PlayerSettings settings) {
        Abilities abilities = player.m_150110_();
        boolean changed = false;

        // FLY_LOCKED is cleared with the grant flag, so the next grant starts without forcing
        // f_35935_.
        if (settings.getBoolean(PlayerSettings.FLY_GRANTED)) {
            settings.setBoolean(PlayerSettings.FLY_GRANTED, false);
            settings.setBoolean(PlayerSettings.FLY_LOCKED, false);
            // creative/spectator 的 mayfly/flying 不动，只动生存/冒险。
            // flyingSpeed 跟游戏模式无关，下面的复位永远执行。
            if (!player.m_7500_() && !player.m_5833_()) {
                if (abilities.f_35936_) {
                    abilities.f_35936_ = false;
                    changed = true;
                }
                if (abilities.f_35935_) {
                    abilities.f_35935_ = false;
                    changed = true;
                }
            }
        }
        if (Math.abs(abilities.m_35942_() - VANILLA_FLYING_SPEED) > 1e-6f) {
            abilities.m_35943_(VANILLA_FLYING_SPEED);
            changed = true;
        }

        if (changed && player instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_6885_();
        }
        syncSettingsIfNeeded(player, settings);
    }

    private static void syncSettingsIfNeeded(Player player, PlayerSettings settings) {
        // Dirty is cleared only for a ServerPlayer and just before sending; for any other Player
        // it stays set.
        if (settings.isDirty() && player instanceof ServerPlayer serverPlayer) {
            settings.setDirty(false);
            SyncPlayerSettingsPacket.sendTo(serverPlayer);
        }
    }

    /**
     * 登录、重生、跨维度时把玩家设置重新同步到客户端。
     */
    @Mod.EventBusSubscriber(modid = "omnitrinket")
    public static class SyncOnJoin {

        @SubscribeEvent
        public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
            resync(event.getEntity());
        }

        @SubscribeEvent
        public static void onRespawn(PlayerEvent.PlayerRespawnEvent event) {
            resync(event.getEntity());
        }

        @SubscribeEvent
        public static void onChangedDimension(PlayerEvent.PlayerChangedDimensionEvent event) {
            resync(event.getEntity());
        }

        private static void resync(Player player) {
            // Sends whether or not the settings are dirty, and skips any player that isn't a
            // ServerPlayer.
            if (!(player instanceof ServerPlayer serverPlayer)) return;
            SyncPlayerSettingsPacket.sendTo(serverPlayer);
        }
    }
}
