// Stand-in for the host: a player on the integrated server.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerPlayer(ServerLevel level, UUID uuid) {
        super(level, uuid);
    }

    public void setLevel(ServerLevel newLevel) {
        level = newLevel;
    }

    /** Sends the abilities to this player's client. */
    public void m_6885_() {
        // Copies directly, where Minecraft sends a packet.
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        if (client != null && client.m_20148_().equals(m_20148_())) {
            client.m_150110_().copyFrom(m_150110_());
        }
    }
}
