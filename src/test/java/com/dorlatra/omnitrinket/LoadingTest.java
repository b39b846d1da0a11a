/*
 * Checks that constructing the game loads the whole mod. The item must be registered under
 * omnitrinket:omni_trinket, the features must come in a fixed order, and the channel must accept
 * each message type. The key mappings must exist, and the player must carry the settings
 * capability.
 */
package com.dorlatra.omnitrinket;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlatra.omnitrinket.feature.FeatureRegistry;
import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.item.OmniTrinketItem;
import com.dorlatra.omnitrinket.network.KeyActionPacket;
import com.dorlatra.omnitrinket.network.NetworkHandler;
import com.dorlatra.omnitrinket.network.SetPlayerSettingsPacket;
import com.dorlatra.omnitrinket.network.SyncPlayerSettingsPacket;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsCapability;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingTest {
    @Test
    void loadingRegistersItemFeaturesMessagesKeysAndCapability() {
        Main game = new Main();

        assertInstanceOf(OmniTrinketItem.class, OmniTrinket.OMNI_TRINKET.get());
        assertSame(OmniTrinket.OMNI_TRINKET.get(),
                ForgeRegistries.ITEMS.getValue(ResourceLocation.parse("omnitrinket:omni_trinket")));
        // The tab numbers in SettingsScreenTest follow this same order.
        assertEquals(List.of("flight", "sprint", "survival", "buff", "environment"),
                FeatureRegistry.all().stream().map(TrinketFeature::getId).toList());
        // An unregistered message would be refused by the channel.
        assertDoesNotThrow(() -> {
            // Each of the three message types is sent once: two go toward the server, and the sync
            // packet goes to the console's server player.
            NetworkHandler.CHANNEL.sendToServer(new KeyActionPacket(KeyActionPacket.ACTION_CYCLE_FLY_SPEED));
            NetworkHandler.CHANNEL.sendToServer(new SetPlayerSettingsPacket(new CompoundTag()));
            NetworkHandler.CHANNEL.send(PacketDistributor.PLAYER.with(game::serverPlayer),
                    new SyncPlayerSettingsPacket(new PlayerSettings()));
        });
        // Nine bindings carry the key.omnitrinket. prefix, and ClientTest presses several of them
        // by name.
        assertEquals(9, Minecraft.m_91087_().f_91066_.keyMappings.stream()
                .filter(key -> key.getName().startsWith("key.omnitrinket.")).count());
        assertTrue(PlayerSettingsCapability.PLAYER_SETTINGS.isRegistered());
        // Registration alone is not enough; the attachment must also be present on an actual
        // server player.
        assertTrue(game.serverPlayer().getCapability(PlayerSettingsCapability.PLAYER_SETTINGS).isPresent());
    }
}
