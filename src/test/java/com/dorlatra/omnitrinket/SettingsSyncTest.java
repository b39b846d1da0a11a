/*
 * Tests how PlayerSettings persist and travel between client and server. Saving and respawning
 * keep them; joining, respawning and changing dimension resend them; server changes reach the
 * cache. Set and key-action packets apply only while worn and are clamped, and loading handles
 * legacy flags, clamping and absent keys. Channel packets are already handled when the next line
 * reads settings().
 */
package com.dorlatra.omnitrinket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlatra.omnitrinket.network.ClientSettingsCache;
import com.dorlatra.omnitrinket.network.KeyActionPacket;
import com.dorlatra.omnitrinket.network.NetworkHandler;
import com.dorlatra.omnitrinket.network.SetPlayerSettingsPacket;
import com.dorlatra.omnitrinket.setting.PlayerSettingKey;
import com.dorlatra.omnitrinket.setting.PlayerSettings;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class SettingsSyncTest extends GameTestBase {
    /**
     * Sets the server's fly speed, sends one cycle action and returns what the server then holds.
     */
    private double cycledFrom(double speed) {
        settings().setDouble(PlayerSettings.FLY_SPEED, speed);
        NetworkHandler.CHANNEL.sendToServer(new KeyActionPacket(KeyActionPacket.ACTION_CYCLE_FLY_SPEED));
        return settings().getDouble(PlayerSettings.FLY_SPEED);
    }

    @Test
    void settingsSurviveSavingTheWorldAndRespawning() {
        // Both a world reload and a respawn, which replaces the ServerPlayer object, keep the
        // stored values.
        settings().setDouble(PlayerSettings.FLY_SPEED, 5.0);
        settings().setInt(PlayerSettings.SURVIVAL_DAMAGE_MODE, 2);
        run("reload");
        assertEquals(5.0, settings().getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(2, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));

        ServerPlayer before = server();
        run("respawn");
        assertNotSame(before, server());
        assertEquals(5.0, settings().getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(2, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
    }

    @Test
    void loggingInRespawningAndChangingDimensionResendTheSettings() {
        settings().setDouble(PlayerSettings.FLY_SPEED, 3.0);
        for (String command : new String[] {"relog", "respawn", "dimension"}) {
            // The cache is set to 9.0 before each command, so it reads 3.0 afterwards only if the
            // server resent the settings.
            ClientSettingsCache.setDouble(PlayerSettings.FLY_SPEED, 9.0);
            run(command);
            assertEquals(3.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED), command);
        }
    }

    @Test
    void aChangeTheServerMakesReachesTheClient() {
        // Equipping sets FLY_GRANTED on the server and the cache follows; unequipping clears it
        // again.
        run("equip", "tick");
        assertTrue(ClientSettingsCache.getBoolean(PlayerSettings.FLY_GRANTED));
        run("unequip", "tick");
        assertFalse(ClientSettingsCache.getBoolean(PlayerSettings.FLY_GRANTED));
    }

    @Test
    void setPacketAppliesWhileWornClampsAndLeavesServerKeysAlone() {
        // Unworn, the set packet is ignored and fly speed stays 2.0.
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofDouble(PlayerSettings.FLY_SPEED, 5.0));
        assertEquals(2.0, settings().getDouble(PlayerSettings.FLY_SPEED));

        run("equip", "tick");
        // Worn, 50 clamps to 10 and the cache receives the clamped value, and -3 ticks clamps to
        // 1. NIGHT_VISION applies, while FLY_GRANTED is left as the server set it.
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofDouble(PlayerSettings.FLY_SPEED, 50.0));
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofInt(PlayerSettings.SPRINT_RESUME_TICKS, -3));
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofFlag(PlayerSettings.NIGHT_VISION, false));
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofFlag(PlayerSettings.FLY_GRANTED, false));
        assertEquals(10.0, settings().getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(10.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(1, settings().getInt(PlayerSettings.SPRINT_RESUME_TICKS));
        assertFalse(settings().getBoolean(PlayerSettings.NIGHT_VISION));
        assertTrue(settings().getBoolean(PlayerSettings.FLY_GRANTED));

        // allDefaults restores 2.0, 10 and night vision on, but leaves FLY_GRANTED untouched.
        NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.allDefaults());
        assertEquals(2.0, settings().getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(10, settings().getInt(PlayerSettings.SPRINT_RESUME_TICKS));
        assertTrue(settings().getBoolean(PlayerSettings.NIGHT_VISION));
        assertTrue(settings().getBoolean(PlayerSettings.FLY_GRANTED));
    }

    @Test
    void flySpeedKeyCyclesThePresetsWhileWorn() {
        // Unworn, the speed stays 2.0. Worn, the presets step 2, 3, 5, 10 and wrap to 1;
        // off-preset 2.2 goes to 3 and 4 goes to 1, and the cache follows the last result.
        assertEquals(2.0, cycledFrom(2.0));
        run("equip");
        assertEquals(3.0, cycledFrom(2.0));
        assertEquals(5.0, cycledFrom(3.0));
        assertEquals(10.0, cycledFrom(5.0));
        assertEquals(1.0, cycledFrom(10.0));
        assertEquals(3.0, cycledFrom(2.2));
        assertEquals(1.0, cycledFrom(4.0));
        assertEquals(1.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));
    }

    @Test
    void leavingTheWorldClearsTheClientCache() {
        run("equip", "tick");
        // Leaving the world resets the cache to its defaults: speed 2.0 and FLY_GRANTED false.
        ClientSettingsCache.setDouble(PlayerSettings.FLY_SPEED, 7.0);
        run("leave", "tick");
        assertEquals(2.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));
        assertFalse(ClientSettingsCache.getBoolean(PlayerSettings.FLY_GRANTED));
    }

    @Test
    void legacyFlagsLoadIntoTheModesUnlessAModeIsStored() {
        // With no mode stored, FullDamageImmunity false loads as damage mode 0, and
        // AllowVoidDamage true or false loads as 1 or 2. NoNegativeEffects false or true gives
        // negative mode 0 or 1.
        assertEquals(0, loaded(tag("FullDamageImmunity", false)).getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertEquals(1, loaded(tag("AllowVoidDamage", true)).getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertEquals(2, loaded(tag("AllowVoidDamage", false)).getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertEquals(0, loaded(tag("NoNegativeEffects", false)).getInt(PlayerSettings.SURVIVAL_NEGATIVE_MODE));
        assertEquals(1, loaded(tag("NoNegativeEffects", true)).getInt(PlayerSettings.SURVIVAL_NEGATIVE_MODE));

        // A stored DamageMode wins over a legacy flag in the same tag.
        CompoundTag stored = tag("FullDamageImmunity", false);
        stored.m_128405_("DamageMode", 2);
        assertEquals(2, loaded(stored).getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));

        // Saving writes the mode key and not the legacy flag it was loaded from.
        CompoundTag saved = new CompoundTag();
        loaded(tag("FullDamageImmunity", false)).saveNBTData(saved);
        assertFalse(saved.m_128441_("FullDamageImmunity"));
        assertEquals(0, saved.m_128451_("DamageMode"));
    }

    @Test
    void loadingClampsNumbersAndResetsAbsentKeys() {
        // Loading resets MOVE_STEP_ASSIST to its default because the tag lacks it; 99.0 clamps to
        // 10.0 and 0 ticks to 1.
        PlayerSettings settings = new PlayerSettings();
        settings.setBoolean(PlayerSettings.MOVE_STEP_ASSIST, true);
        CompoundTag tag = new CompoundTag();
        tag.m_128347_("FlySpeedMultiplier", 99.0);
        tag.m_128405_("SprintResumeTicks", 0);
        settings.loadNBTData(tag);
        assertEquals(10.0, settings.getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(1, settings.getInt(PlayerSettings.SPRINT_RESUME_TICKS));
        assertFalse(settings.getBoolean(PlayerSettings.MOVE_STEP_ASSIST));
    }

    @Test
    void keysClampToTheirBoundsAndNanFallsBackToTheDefault() {
        PlayerSettingKey<Double> reach = PlayerSettings.BUFF_REACH;
        // BUFF_REACH spans 0 to 100 with default 15, which NaN yields; the damage mode's top value
        // is 2.
        assertEquals(100.0, reach.clampDouble(150.0));
        assertEquals(0.0, reach.clampDouble(-1.0));
        assertEquals(15.0, reach.clampDouble(Double.NaN));
        assertEquals(2, PlayerSettings.SURVIVAL_DAMAGE_MODE.clampInt(7));
    }

    /**
     * Builds a one-entry tag holding the given boolean for the legacy-flag cases.
     */
    private static CompoundTag tag(String key, boolean value) {
        CompoundTag tag = new CompoundTag();
        tag.m_128379_(key, value);
        return tag;
    }

    /**
     * Loads into fresh settings, so every key missing from the tag keeps its default.
     */
    private static PlayerSettings loaded(CompoundTag tag) {
        PlayerSettings settings = new PlayerSettings();
        settings.loadNBTData(tag);
        return settings;
    }
}
