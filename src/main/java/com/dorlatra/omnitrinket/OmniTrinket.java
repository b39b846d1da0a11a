/*
 * Sets the mod up when Forge constructs it. The constructor attaches the item register to the mod
 * event bus, listens for common setup, registers the common config and initializes the feature
 * registry. Common setup then registers the network channel.
 */
package com.dorlatra.omnitrinket;

import com.dorlatra.omnitrinket.feature.FeatureRegistry;
import com.dorlatra.omnitrinket.item.OmniTrinketItem;
import com.dorlatra.omnitrinket.network.NetworkHandler;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * 模组入口：注册物品、配置、网络通道与特性。
 */
@Mod(OmniTrinket.MODID)
public class OmniTrinket {
    public static final String MODID = "omnitrinket";

    /**
     * Entries wait here until ITEMS is attached to the mod bus, and Forge creates them during item
     * registration; OMNI_TRINKET can be read only after that.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /** 全能饰品（omnitrinket:omni_trinket）。 */
    public static final RegistryObject<Item> OMNI_TRINKET = ITEMS.register("omni_trinket", OmniTrinketItem::new);

    public OmniTrinket() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        modBus.addListener(EventPriority.NORMAL, false, FMLCommonSetupEvent.class, this::commonSetup);
        // The COMMON spec holds the lockWeatherClear and perpetualDay switches that the tests read
        // and write through Config.COMMON.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, Config.SPEC);
        FeatureRegistry.init();
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork defers channel registration to the main thread, because common setup itself
        // may run in parallel with other mods.
        event.enqueueWork(NetworkHandler::register);
    }
}
