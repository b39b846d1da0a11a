package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On the client, forces sprinting on the local player for a configured number of ticks after
 * f_19862_ turns off, if the player was sprinting or held the sprint key when it turned on. State
 * lives in static fields carried across ticks. It is cleared whenever a setting is off, the
 * trinket is unworn or a screen is open. Resume ends early when the sprint key is held or forward
 * is released.
 */
@Mod.EventBusSubscriber(modid = "omnitrinket", value = Dist.CLIENT)
public final class SprintResumeEvents {

    /**
     * Value of f_19862_ on the previous tick, used to detect the ticks where it switches on or
     * off.
     */
    private static boolean wasHittingObstacle = false;
    private static boolean wasSprintingBeforeObstacle = false;
    /**
     * Resume ticks left; zero means no resume is running.
     */
    private static int resumeTicks = 0;

    private SprintResumeEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof LocalPlayer player)) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();

        if (!PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_ENABLED)
                || !PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_RESUME)
                || !TrinketHelper.isEquipped(player)
                || mc.f_91080_ != null) {
            // Disabled settings, an unworn trinket or an open screen clear all state, so no resume
            // carries over afterward.
            reset();
            return;
        }

        boolean sprintDown = mc.f_91066_.f_92091_.m_90857_();
        boolean forwardDown = mc.f_91066_.f_92085_.m_90857_();

        // Manage resume state
        if (resumeTicks > 0) {
            // Stop resuming once the sprint key is held or forward is released
            if (sprintDown || !forwardDown) {
                resumeTicks = 0;
            } else {
                // The countdown runs before detection, so a resume started this tick keeps its
                // full count: with SPRINT_RESUME_TICKS at 5, sprint is forced on that tick and the
                // four after it.
                resumeTicks--;
            }
        }

        // Detect obstacle
        boolean hitting = player.f_19862_;

        if (hitting) {
            if (!wasHittingObstacle) {
                // Just hit - remember if we were trying to sprint
                wasSprintingBeforeObstacle = player.m_20142_() || sprintDown;
            }
        } else if (wasHittingObstacle) {
            // Just cleared obstacle
            if (wasSprintingBeforeObstacle) {
                // A setting of zero or less starts no resume.
                resumeTicks = PlayerSettingsAccess.integer(player, PlayerSettings.SPRINT_RESUME_TICKS);
            }
            wasSprintingBeforeObstacle = false;
        }

        wasHittingObstacle = hitting;

        // Apply resume sprint
        if (resumeTicks > 0) {
            if (!player.m_20142_() && !sprintDown) {
                player.m_6858_(true);
            }
        }
    }

    private static void reset() {
        wasHittingObstacle = false;
        wasSprintingBeforeObstacle = false;
        resumeTicks = 0;
    }
}
