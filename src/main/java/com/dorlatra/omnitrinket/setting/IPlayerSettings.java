package com.dorlatra.omnitrinket.setting;

/**
 * Defines the interface for player settings.
 */
public interface IPlayerSettings {
    /**
     * Gets the player's settings instance.
     *
     * @return the settings
     */
    PlayerSettings getSettings();
}
