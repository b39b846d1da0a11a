/*
 * Maps flight multipliers onto five presets: levelOf finds the nearest, next cycles to the
 * following one and format renders a value as text.
 */
package com.dorlatra.omnitrinket.feature.impl;

import java.util.List;

/**
 * 飞行速度档位。
 */
public final class FlightSpeeds {

    public static final List<Double> PRESETS = List.of(1d, 2d, 3d, 5d, 10d);

    private FlightSpeeds() {}

    private static final double TOLERANCE = 0.25;

    /**
     * 将当前倍率映射到档位索引（容差 0.25 倍以内视为同一档）。
     * 未命中档位返回 -1。
     */
    public static int levelOf(double multiplier) {
        int best = -1;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < PRESETS.size(); i++) {
            double distance = Math.abs(PRESETS.get(i) - multiplier);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        // E.g. 2.2 is 0.2 from 2 and gives index 1; 4.0 is 1.0 from both 3 and 5 and gives -1.
        return bestDistance <= TOLERANCE ? best : -1;
    }

    /** 把档位数字格式化为 "Nx" */
    public static String format(double multiplier) {
        // E.g. 3.0 gives 3x while 2.5 gives 2.5x.
        return multiplier == Math.floor(multiplier) ? (long) multiplier + "x" : multiplier + "x";
    }

    /**
     * 返回下一个档位倍率（循环）。当前倍率未对齐任何档位（levelOf == -1）时回到首档。
     */
    public static double next(double multiplier) {
        int level = levelOf(multiplier);
        if (level < 0) return PRESETS.get(0);
        // From 10x the index wraps to 0, back to 1x.
        return PRESETS.get((level + 1) % PRESETS.size());
    }
}
