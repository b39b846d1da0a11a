/*
 * Keeps every trinket feature keyed by its id, in registration order, for lookup by id or
 * iteration over all. init() registers the five built-in features once; register() may add more at
 * any time.
 */
package com.dorlatra.omnitrinket.feature;

import com.dorlatra.omnitrinket.feature.impl.BuffFeature;
import com.dorlatra.omnitrinket.feature.impl.EnvironmentFeature;
import com.dorlatra.omnitrinket.feature.impl.FlightFeature;
import com.dorlatra.omnitrinket.feature.impl.SprintFeature;
import com.dorlatra.omnitrinket.feature.impl.SurvivalFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 特性注册表。单例维护所有 {@link TrinketFeature} 实例。
 */
public final class FeatureRegistry {

    private static final Map<String, TrinketFeature> FEATURES = new LinkedHashMap<>();
    private static boolean initialized = false;

    private FeatureRegistry() {}

    /** 注册所有默认特性（重复调用无效） */
    public static synchronized void init() {
        if (initialized) return;
        initialized = true;

        register(new FlightFeature());
        register(new SprintFeature());
        register(new SurvivalFeature());
        register(new BuffFeature());
        register(new EnvironmentFeature());
    }

    public static void register(TrinketFeature feature) {
        // A repeated id swaps in the new instance but keeps the first one's place in iteration
        // order.
        FEATURES.put(feature.getId(), feature);
    }

    public static TrinketFeature get(String id) {
        return FEATURES.get(id);
    }

    public static List<TrinketFeature> all() {
        // A read-only snapshot: features registered later don't appear in a list already handed
        // out.
        return Collections.unmodifiableList(new ArrayList<>(FEATURES.values()));
    }
}
