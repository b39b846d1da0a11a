// Stand-in for the host: a level on the server; time of day advances one a tick.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, CompoundTag saved) {
        super(false, dimension);
        this.server = server;
        dayTime = saved.m_128451_("DayTime");
        raining = saved.m_128471_("Raining");
        thundering = saved.m_128471_("Thundering");
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("DayTime", (int) dayTime);
        tag.m_128379_("Raining", raining);
        tag.m_128379_("Thundering", thundering);
        return tag;
    }

    public List<ServerPlayer> m_6907_() {
        return server.players().stream().filter(p -> p.m_9236_() == this).toList();
    }

    /**
     * Both durations are ignored, unlike the host's weather timers.
     */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
    }

    public void m_8615_(long time) {
        dayTime = time;
    }

    public void tick() {
        // Time always advances, where the host checks the daylight rule.
        dayTime++;
    }
}
