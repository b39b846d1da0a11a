/*
 * Resolves a player's PlayerSettings from the capability, giving an empty Optional for a null
 * player or an absent capability; resolve() turns the LazyOptional into a plain Optional.
 */
package com.dorlatra.omnitrinket.setting;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Utility methods for accessing player settings capability.
 */
public final class PlayerSettingsHelper {
    private PlayerSettingsHelper() {}

    public static Optional<PlayerSettings> get(Player player) {
        if (player == null) {
            return Optional.empty();
        }

        LazyOptional<IPlayerSettings> optional = player.getCapability(PlayerSettingsCapability.PLAYER_SETTINGS);
        return optional.map(IPlayerSettings::getSettings).resolve();
    }
}
