/*
 * Registers the IPlayerSettings capability on the mod bus and attaches a new provider to each
 * Player entity. When a player entity is replaced by a clone, the settings are copied over. The
 * copy is an NBT round trip through saveNBTData and loadNBTData, so the new entity's values go
 * through the same clamping as any other load.
 */
package com.dorlatra.omnitrinket.setting;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registration and lifecycle bridge for player settings capabilities.
 */
@Mod.EventBusSubscriber(modid = "omnitrinket", bus = Mod.EventBusSubscriber.Bus.MOD)
public class PlayerSettingsHandler {
    private static final ResourceLocation CAP_ID =
            ResourceLocation.fromNamespaceAndPath("omnitrinket", "player_settings");

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.register(IPlayerSettings.class);
    }

    @Mod.EventBusSubscriber(modid = "omnitrinket")
    public static class ForgeEvents {
        @SubscribeEvent
        public static void attachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            if (event.getObject() instanceof Player) {
                PlayerSettingsCapability provider = new PlayerSettingsCapability();
                event.addCapability(CAP_ID, provider);
                // Calls invalidate on the provider when the entity's capabilities are invalidated,
                // so its LazyOptional is not served after that.
                event.addListener(provider::invalidate);
            }
        }

        @SubscribeEvent
        public static void clonePlayer(PlayerEvent.Clone event) {
            // The original entity's capabilities may already be invalidated, so they are revived
            // to read the old settings and invalidated again once the copy is done.
            event.getOriginal().reviveCaps();
            event.getOriginal().getCapability(PlayerSettingsCapability.PLAYER_SETTINGS).ifPresent(oldCap ->
                    event.getEntity().getCapability(PlayerSettingsCapability.PLAYER_SETTINGS).ifPresent(newCap -> {
                        CompoundTag nbt = new CompoundTag();
                        oldCap.getSettings().saveNBTData(nbt);
                        newCap.getSettings().loadNBTData(nbt);
                    }));
            event.getOriginal().invalidateCaps();
        }

    }
}
