// Stand-in for the host: Forge's config spec. Values live in memory; set() changes what get() returns.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();
    private boolean loaded;

    /** Called when the config is registered; values can be read from then on. */
    public void acceptConfig() {
        loaded = true;
    }

    /** Every value by its dotted path. */
    public Map<String, ConfigValue<?>> getValues() {
        // The host returns a config nested by path segments rather than this flat map of dotted
        // paths.
        return values;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * Drops the text, which the host writes into the config file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            BooleanValue value = new BooleanValue(String.join(".", full), defaultValue);
            values.add(value);
            return value;
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T object = consumer.apply(this);
            ForgeConfigSpec spec = new ForgeConfigSpec();
            for (ConfigValue<?> value : values) {
                value.spec = spec;
                spec.values.put(value.path, value);
            }
            return Pair.of(object, spec);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private T value;
        private ForgeConfigSpec spec;

        ConfigValue(String path, T defaultValue) {
            this.path = path;
            this.value = defaultValue;
        }

        public T get() {
            if (spec == null || !spec.loaded) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        public void set(T newValue) {
            value = newValue;
        }

        /** The stand-in keeps configs in memory: there is no file to write. */
        public void save() {
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }
}
