// Stand-in for the host: the integrated server.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.registries.ForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Holds an overworld and a nether, the players and their saved data, and ticks them; joining, leaving,
 * respawning and changing dimension post Forge's events.
 */
public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final CompoundTag playerData;
    private int tickCount;

    /** Opens a world from its save: "Levels" by dimension, "Players" by UUID. */
    public MinecraftServer(CompoundTag save) {
        // Only the overworld and the nether exist, where the host also has the end and any
        // data-pack dimensions.
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER)) {
            levels.put(key, new ServerLevel(this, key, save.m_128469_("Levels").m_128469_(key.toString())));
        }
        playerData = save.m_128469_("Players").copy();
    }

    public int m_129921_() {
        return tickCount;
    }

    public Iterable<ServerLevel> m_129785_() {
        return levels.values();
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public List<ServerPlayer> players() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        return players.stream().filter(p -> p.m_20148_().equals(id)).findFirst().orElse(null);
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        levels.values().forEach(ServerLevel::tick);
        List.copyOf(players).forEach(ServerPlayer::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Loads the player from its saved data, connects the client to it, and posts the login. */
    public ServerPlayer login(UUID id) {
        CompoundTag data = playerData.m_128469_(id.toString());
        ServerLevel level = levels.getOrDefault(
                new ResourceKey<Level>(ResourceLocation.parse(data.m_128461_("Dimension").isEmpty() ? "overworld"
                        : data.m_128461_("Dimension"))), overworld());
        ServerPlayer player = new ServerPlayer(level, id);
        CompoundTag inventory = data.m_128469_("Inventory");
        for (String slot : inventory.m_128431_()) {
            player.m_150109_().setItem(Integer.parseInt(slot), item(inventory.m_128461_(slot)));
        }
        CuriosApi.getCuriosInventory(player).ifPresent(h -> h.setCharm(item(data.m_128469_("Curios").m_128461_("charm"))));
        player.setCreative(data.m_128471_("Creative"));
        player.loadCaps(data.m_128469_("ForgeCaps"));
        players.add(player);
        Minecraft.m_91087_().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        savePlayer(player);
        players.remove(player);
        Minecraft.m_91087_().leave();
    }

    /** A new player object takes the old one's place; inventory and curios are kept. */
    public ServerPlayer respawn(ServerPlayer old) {
        // Respawn is always in the overworld with the inventory kept, where the host uses the
        // respawn point and keeps the inventory after a death only under the keepInventory rule.
        ServerPlayer player = new ServerPlayer(overworld(), old.m_20148_());
        for (int i = 0; i < old.m_150109_().m_6643_(); i++) {
            player.m_150109_().setItem(i, old.m_150109_().m_8020_(i));
        }
        ItemStack charm = CuriosApi.getCuriosInventory(old).map(ICuriosItemHandler::getCharm).orElse(ItemStack.EMPTY);
        CuriosApi.getCuriosInventory(player).ifPresent(h -> h.setCharm(charm));
        player.setCreative(old.m_7500_());
        old.invalidateCaps();
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(player, old));
        players.set(players.indexOf(old), player);
        Minecraft.m_91087_().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player));
        return player;
    }

    /** Moves the player between the overworld and the nether. */
    public void changeDimension(ServerPlayer player) {
        ResourceKey<Level> from = player.m_9236_().m_46472_();
        // The player only switches between the overworld and the nether, where the host can send a
        // player to any dimension.
        ResourceKey<Level> to = from.equals(Level.OVERWORLD) ? Level.NETHER : Level.OVERWORLD;
        player.setLevel(levels.get(to));
        Minecraft.m_91087_().join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(player));
    }

    private void savePlayer(ServerPlayer player) {
        CompoundTag data = new CompoundTag();
        CompoundTag inventory = new CompoundTag();
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            if (!player.m_150109_().m_8020_(i).isEmpty()) inventory.m_128359_(String.valueOf(i), id(player.m_150109_().m_8020_(i)));
        }
        data.m_128365_("Inventory", inventory);
        CompoundTag curios = new CompoundTag();
        curios.m_128359_("charm", id(CuriosApi.getCuriosInventory(player).map(ICuriosItemHandler::getCharm).orElse(ItemStack.EMPTY)));
        data.m_128365_("Curios", curios);
        data.m_128379_("Creative", player.m_7500_());
        data.m_128359_("Dimension", player.m_9236_().m_46472_().toString());
        data.m_128365_("ForgeCaps", player.saveCaps());
        playerData.m_128365_(player.m_20148_().toString(), data);
    }

    /** Saves the levels and every player, online ones included. */
    public CompoundTag save() {
        players.forEach(this::savePlayer);
        CompoundTag save = new CompoundTag();
        CompoundTag levelData = new CompoundTag();
        levels.forEach((key, level) -> levelData.m_128365_(key.toString(), level.save()));
        save.m_128365_("Levels", levelData);
        save.m_128365_("Players", playerData.copy());
        return save;
    }

    private static String id(ItemStack stack) {
        return stack.isEmpty() ? "" : ForgeRegistries.ITEMS.getKey(stack.getItem()).toString();
    }

    private static ItemStack item(String id) {
        return id.isEmpty() ? ItemStack.EMPTY : new ItemStack(ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id)));
    }
}
