/*
 * Describes one stored player setting as an immutable value: the NBT name it is saved under, the
 * default used when nothing is stored, an inclusive numeric range, and whether the client may
 * write it. The factory methods fix the value type. PlayerSettings runs the clamp methods on
 * values before storing them.
 */
package com.dorlatra.omnitrinket.setting;

/**
 * Typed definition for one persisted player setting.
 * <p>
 * The key owns the NBT name, default value, numeric bounds, and client write
 * policy.
 */
public final class PlayerSettingKey<T> {
    private final String nbtKey;
    private final T defaultValue;
    private final double min;
    private final double max;
    private final boolean clientWritable;

    private PlayerSettingKey(String nbtKey, T defaultValue, double min, double max, boolean clientWritable) {
        this.nbtKey = nbtKey;
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.clientWritable = clientWritable;
    }

    public static PlayerSettingKey<Boolean> bool(String nbtKey, boolean defaultValue) {
        return new PlayerSettingKey<>(nbtKey, defaultValue, 0.0, 0.0, true);
    }

    /**
     * Same as bool, except that clientWritable is false.
     */
    public static PlayerSettingKey<Boolean> serverBool(String nbtKey, boolean defaultValue) {
        return new PlayerSettingKey<>(nbtKey, defaultValue, 0.0, 0.0, false);
    }

    public static PlayerSettingKey<Double> dbl(String nbtKey, double defaultValue, double min, double max) {
        return new PlayerSettingKey<>(nbtKey, defaultValue, min, max, true);
    }

    public static PlayerSettingKey<Integer> integer(String nbtKey, int defaultValue, int min, int max) {
        return new PlayerSettingKey<>(nbtKey, defaultValue, min, max, true);
    }

    public String nbtKey() {
        return nbtKey;
    }

    public T defaultValue() {
        return defaultValue;
    }

    public double max() {
        return max;
    }

    public double min() {
        return min;
    }

    public boolean clientWritable() {
        return clientWritable;
    }

    /**
     * Math.min and Math.max would pass a NaN through unchanged, so NaN is handled first: it
     * becomes the default, or min when the default is not a Double. For example, with a range of
     * 0.1 to 10 and a default of 2.0, NaN gives 2.0, 15 gives 10 and 0.05 gives 0.1.
     */
    public double clampDouble(double value) {
        if (Double.isNaN(value)) {
            return defaultValue instanceof Double fallback ? fallback.doubleValue() : min;
        }
        return Math.max(min, Math.min(max, value));
    }

    public int clampInt(int value) {
        // The int is widened to double for the comparison and then cast back. For example, with a
        // range of 1 to 100, 0 gives 1 and 250 gives 100.
        return (int) Math.max(min, Math.min(max, value));
    }
}
