// Stand-in for the host: registers a mod's configs (values live in memory, no file is written).
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private final List<ForgeConfigSpec> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        spec.acceptConfig();
        configs.add(spec);
    }

    public List<ForgeConfigSpec> configs() {
        return configs;
    }
}
