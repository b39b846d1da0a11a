/*
 * Defines the mod's single SimpleChannel, omnitrinket:main. Both accept predicates compare against
 * PROTOCOL_VERSION, so client and server must report the same string to connect. register binds
 * the three packet types to message ids in call order.
 */
package com.dorlatra.omnitrinket.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 网络通道注册
 */
public final class NetworkHandler {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("omnitrinket", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    /**
     * Ids come from call order, 0, 1 and 2, so reordering register changes the ids both sides must
     * agree on. A second call would register again, starting from 3.
     */
    private static int nextId = 0;

    private NetworkHandler() {}

    public static void register() {
        CHANNEL.registerMessage(nextId++, SyncPlayerSettingsPacket.class,
                SyncPlayerSettingsPacket::encode, SyncPlayerSettingsPacket::decode, SyncPlayerSettingsPacket::handle);
        CHANNEL.registerMessage(nextId++, KeyActionPacket.class,
                KeyActionPacket::encode, KeyActionPacket::decode, KeyActionPacket::handle);
        CHANNEL.registerMessage(nextId++, SetPlayerSettingsPacket.class,
                SetPlayerSettingsPacket::encode, SetPlayerSettingsPacket::decode, SetPlayerSettingsPacket::handle);
    }
}
