package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On the client, after each player tick, clears the local player's horizontal velocity when
 * FLY_NO_INERTIA and FLY_ENABLED are both set, the trinket is equipped, the f_35935_ ability flag
 * is set and both f_20900_ and f_20902_ are zero. The vertical part of the m_20184_ vector is
 * kept. Other players ticked on the client are skipped by the LocalPlayer check.
 */
@Mod.EventBusSubscriber(modid = "omnitrinket", value = Dist.CLIENT)
public final class NoInertiaEvents {

    private NoInertiaEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each tick is processed once rather than twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (!(player instanceof LocalPlayer)) {
            return;
        }
        if (!PlayerSettingsAccess.bool(player, PlayerSettings.FLY_NO_INERTIA)
                || !PlayerSettingsAccess.bool(player, PlayerSettings.FLY_ENABLED)
                || !TrinketHelper.isEquipped(player)) {
            return;
        }
        if (!player.m_150110_().f_35935_) {
            return;
        }

        // No movement input while flying: drop horizontal drift, keep vertical motion
        if (player.f_20900_ == 0 && player.f_20902_ == 0) {
            Vec3 motion = player.m_20184_();
            // The write is skipped when both horizontal parts are already zero; for example,
            // motion (0, -0.3, 0) is left as is.
            if (motion.f_82479_ != 0 || motion.f_82481_ != 0) {
                player.m_20334_(0, motion.f_82480_, 0);
            }
        }
    }
}
