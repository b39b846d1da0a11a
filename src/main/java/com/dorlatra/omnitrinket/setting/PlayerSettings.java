package com.dorlatra.omnitrinket.setting;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.nbt.CompoundTag;

/**
 * Persistent, typed settings storage for player features.
 * <p>
 * Values are stored as primitive NBT fields and exposed through typed
 * {@link PlayerSettingKey} definitions. Key metadata prevents callers from
 * mixing boolean/numeric storage paths and keeps clamp behavior centralized.
 */
public class PlayerSettings {
    public static final double MIN_MULTIPLIER = 1.0;
    public static final double MAX_MULTIPLIER = 100.0;
    public static final double MIN_FLY_MULTIPLIER = 0.1;
    public static final double MAX_FLY_MULTIPLIER = 10.0;

    public static final PlayerSettingKey<Boolean> FLY_ENABLED = PlayerSettingKey.bool("FlyEnabled", true);
    public static final PlayerSettingKey<Boolean> FLY_NO_INERTIA = PlayerSettingKey.bool("FlyNoInertia", true);
    public static final PlayerSettingKey<Boolean> FLY_NO_MINING_SLOWDOWN = PlayerSettingKey.bool("FlyNoMiningSlowdown", true);
    public static final PlayerSettingKey<Double> FLY_SPEED = PlayerSettingKey.dbl("FlySpeedMultiplier", 2.0, MIN_FLY_MULTIPLIER, MAX_FLY_MULTIPLIER);
    public static final PlayerSettingKey<Double> FLY_SPRINT = PlayerSettingKey.dbl("FlySprintMultiplier", 2.0, MIN_FLY_MULTIPLIER, MAX_FLY_MULTIPLIER);

    public static final PlayerSettingKey<Boolean> SPRINT_ENABLED = PlayerSettingKey.bool("SprintEnabled", true);
    public static final PlayerSettingKey<Boolean> SPRINT_RESUME = PlayerSettingKey.bool("ResumeSprintAfterObstacle", true);
    public static final PlayerSettingKey<Integer> SPRINT_RESUME_TICKS = PlayerSettingKey.integer("SprintResumeTicks", 10, 1, 100);

    public static final PlayerSettingKey<Boolean> MOVE_STEP_ASSIST = PlayerSettingKey.bool("StepAssist", false);
    public static final PlayerSettingKey<Boolean> MOVE_NO_KNOCKBACK = PlayerSettingKey.bool("NoKnockback", true);

    public static final PlayerSettingKey<Boolean> SURVIVAL_ENABLED = PlayerSettingKey.bool("SurvivalEnabled", true);
    public static final PlayerSettingKey<Integer> SURVIVAL_DAMAGE_MODE = PlayerSettingKey.integer("DamageMode", 1, 0, 2);
    public static final PlayerSettingKey<Integer> SURVIVAL_NEGATIVE_MODE = PlayerSettingKey.integer("NegativeEffectMode", 1, 0, 2);
    public static final PlayerSettingKey<Boolean> SURVIVAL_NO_WATER_MINING = PlayerSettingKey.bool("NoUnderwaterMiningSlowdown", true);
    public static final PlayerSettingKey<Boolean> SURVIVAL_NO_OXYGEN = PlayerSettingKey.bool("NoOxygenConsumption", true);
    public static final PlayerSettingKey<Boolean> SURVIVAL_NO_FIRE_OVERLAY = PlayerSettingKey.bool("RemoveFireOverlay", true);

    public static final PlayerSettingKey<Boolean> NIGHT_VISION = PlayerSettingKey.bool("NightVision", true);
    public static final PlayerSettingKey<Boolean> SATURATION = PlayerSettingKey.bool("Saturation", true);
    public static final PlayerSettingKey<Boolean> BUFF_ENABLED = PlayerSettingKey.bool("BuffEnabled", true);
    public static final PlayerSettingKey<Double> BUFF_REACH = PlayerSettingKey.dbl("ReachDistance", 15.0, 0.0, 100.0);

    public static final PlayerSettingKey<Boolean> FLY_GRANTED = PlayerSettingKey.serverBool("FlyGranted", false);
    public static final PlayerSettingKey<Boolean> FLY_LOCKED = PlayerSettingKey.bool("FlyLocked", false);

    public static final PlayerSettingKey<Double> JUMP_HEIGHT = PlayerSettingKey.dbl("JumpHeightMultiplier", 2.0, MIN_MULTIPLIER, MAX_MULTIPLIER);
    public static final PlayerSettingKey<Double> MOVE_SPEED = PlayerSettingKey.dbl("MoveSpeedMultiplier", 2.0, MIN_MULTIPLIER, MAX_MULTIPLIER);

    /**
     * Only keys listed here are saved, loaded or copied on clone; a key left out of its list still
     * works in memory but is lost across saves.
     */
    public static final List<PlayerSettingKey<Boolean>> BOOLEAN_KEYS = List.of(
            FLY_ENABLED, FLY_NO_INERTIA, FLY_NO_MINING_SLOWDOWN,
            SPRINT_ENABLED, SPRINT_RESUME, MOVE_STEP_ASSIST, MOVE_NO_KNOCKBACK,
            SURVIVAL_ENABLED, SURVIVAL_NO_WATER_MINING, SURVIVAL_NO_OXYGEN, SURVIVAL_NO_FIRE_OVERLAY,
            NIGHT_VISION, SATURATION, BUFF_ENABLED,
            FLY_GRANTED, FLY_LOCKED);
    public static final List<PlayerSettingKey<Double>> DOUBLE_KEYS = List.of(
            FLY_SPEED, FLY_SPRINT, JUMP_HEIGHT, MOVE_SPEED, BUFF_REACH);
    public static final List<PlayerSettingKey<Integer>> INT_KEYS = List.of(
            SPRINT_RESUME_TICKS, SURVIVAL_DAMAGE_MODE, SURVIVAL_NEGATIVE_MODE);

    /**
     * Maps are keyed by NBT name; a missing entry means the key's default applies, which differs
     * from storing that default explicitly.
     */
    private final Map<String, Boolean> booleans = new HashMap<>();
    private final Map<String, Double> doubles = new HashMap<>();
    private final Map<String, Integer> integers = new HashMap<>();
    private boolean dirty = false;

    /**
     * Reads the boolean value for the given settings key.
     *
     * @param key the settings key
     * @return the stored value, or key's default if none exists
     */
    public boolean getBoolean(PlayerSettingKey<Boolean> key) {
        Boolean value = booleans.get(key.nbtKey());
        return value != null ? value : key.defaultValue();
    }

    /**
     * Reads the double value for the given settings key.
     *
     * @param key the settings key
     * @return the stored value, or key's default if none exists
     */
    public double getDouble(PlayerSettingKey<Double> key) {
        Double value = doubles.get(key.nbtKey());
        return value != null ? value : key.defaultValue();
    }

    public int getInt(PlayerSettingKey<Integer> key) {
        Integer value = integers.get(key.nbtKey());
        return value != null ? value : key.defaultValue();
    }

    /**
     * Sets a boolean value for the given settings key.
     *
     * @param key   the settings key
     * @param value the value to store
     */
    public void setBoolean(PlayerSettingKey<Boolean> key, boolean value) {
        // Comparing against the boxed map value means a first write equal to the default still
        // stores it and marks dirty, because the lookup is null.
        if (Objects.equals(value, booleans.get(key.nbtKey()))) {
            return;
        }
        booleans.put(key.nbtKey(), value);
        dirty = true;
    }

    /**
     * Sets a double value for the given settings key.
     *
     * @param key   the settings key
     * @param value the value to store
     */
    public void setDouble(PlayerSettingKey<Double> key, double value) {
        // The value is clamped before comparison, so out-of-range writes that clamp to the current
        // value do not set dirty.
        double stored = key.clampDouble(value);
        if (Objects.equals(stored, doubles.get(key.nbtKey()))) {
            return;
        }
        doubles.put(key.nbtKey(), stored);
        dirty = true;
    }

    public void setInt(PlayerSettingKey<Integer> key, int value) {
        // Same clamp-then-compare rule as setDouble, applied to the integer bounds.
        int stored = key.clampInt(value);
        if (Objects.equals(stored, integers.get(key.nbtKey()))) {
            return;
        }
        integers.put(key.nbtKey(), stored);
        dirty = true;
    }

    /**
     * Checks if the settings have been modified.
     *
     * @return true if dirty
     */
    public boolean isDirty() {
        return dirty;
    }

    /**
     * Marks the settings as clean or dirty.
     *
     * @param dirty the dirty flag
     */
    public void setDirty(boolean dirty) {
        // Nothing here ever clears dirty; callers must reset it after syncing or saving.
        this.dirty = dirty;
    }

    /**
     * Serializes all settings to the given tag.
     *
     * @param tag the compound tag
     */
    public void saveNBTData(CompoundTag tag) {
        // Every listed key is written, with defaults filling unset entries, so a saved tag always
        // holds a full set of values.
        for (PlayerSettingKey<Boolean> key : BOOLEAN_KEYS) {
            tag.m_128379_(key.nbtKey(), getBoolean(key));
        }
        for (PlayerSettingKey<Double> key : DOUBLE_KEYS) {
            tag.m_128347_(key.nbtKey(), getDouble(key));
        }
        for (PlayerSettingKey<Integer> key : INT_KEYS) {
            tag.m_128405_(key.nbtKey(), getInt(key));
        }
        // Legacy mode booleans are dropped; the integer mode keys replace them.
        tag.m_128473_("FullDamageImmunity");
        tag.m_128473_("AllowVoidDamage");
        tag.m_128473_("NoNegativeEffects");
    }

    /**
     * Deserializes settings from the given tag; absent keys fall back to defaults.
     *
     * @param tag the compound tag
     */
    public void loadNBTData(CompoundTag tag) {
        // Clearing first makes load a full replace: keys absent from the tag revert to defaults
        // instead of keeping old values.
        booleans.clear();
        doubles.clear();
        integers.clear();
        for (PlayerSettingKey<Boolean> key : BOOLEAN_KEYS) {
            if (tag.m_128441_(key.nbtKey())) {
                booleans.put(key.nbtKey(), tag.m_128471_(key.nbtKey()));
            }
        }
        for (PlayerSettingKey<Double> key : DOUBLE_KEYS) {
            if (tag.m_128441_(key.nbtKey())) {
                // Stored numbers are clamped on load, so a tag edited out of range cannot bypass
                // the key bounds.
                doubles.put(key.nbtKey(), key.clampDouble(tag.m_128459_(key.nbtKey())));
            }
        }
        for (PlayerSettingKey<Integer> key : INT_KEYS) {
            if (tag.m_128441_(key.nbtKey())) {
                integers.put(key.nbtKey(), key.clampInt(tag.m_128451_(key.nbtKey())));
            }
        }
        // Convert legacy boolean flags into the integer modes when no mode is stored yet.
        if (!tag.m_128441_(SURVIVAL_DAMAGE_MODE.nbtKey()) && (tag.m_128441_("FullDamageImmunity") || tag.m_128441_("AllowVoidDamage"))) {
            // A missing legacy flag counts as true; with full immunity off the mode is 0, with
            // void damage allowed it is 1, otherwise 2.
            boolean full = !tag.m_128441_("FullDamageImmunity") || tag.m_128471_("FullDamageImmunity");
            boolean allowVoid = !tag.m_128441_("AllowVoidDamage") || tag.m_128471_("AllowVoidDamage");
            int mode = !full ? 0 : allowVoid ? 1 : 2;
            integers.put(SURVIVAL_DAMAGE_MODE.nbtKey(), SURVIVAL_DAMAGE_MODE.clampInt(mode));
        }
        // Only applies when no integer mode is stored: true maps to 1, false to 0.
        if (!tag.m_128441_(SURVIVAL_NEGATIVE_MODE.nbtKey()) && tag.m_128441_("NoNegativeEffects")) {
            integers.put(SURVIVAL_NEGATIVE_MODE.nbtKey(), SURVIVAL_NEGATIVE_MODE.clampInt(tag.m_128471_("NoNegativeEffects") ? 1 : 0));
        }
    }
}
