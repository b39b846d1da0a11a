package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;

import net.minecraft.world.entity.player.Player;

/**
 * Identifies the sprint feature by the id "sprint" and reports it enabled for a player whenever
 * SPRINT_ENABLED is true; this check does not look at whether the trinket is equipped.
 */
public class SprintFeature implements TrinketFeature {
    public static final String ID = "sprint";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isEnabled(Player player) {
        return PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_ENABLED);
    }
}
