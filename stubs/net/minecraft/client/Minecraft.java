// Stand-in for the host: the game client.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import top.theillusivec4.curios.api.CuriosApi;

/**
 * Holds the local player, the open screen, the options and the window size; ticks the client, renders
 * frames into a GuiGraphics record, and takes key input.
 */
public class Minecraft {
    private static Minecraft instance;

    /** player: null outside a world */
    public LocalPlayer f_91074_;
    /** screen */
    public Screen f_91080_;
    /** options */
    public final Options f_91066_ = new Options();
    /** font */
    public final Font f_91062_ = new Font();
    private MinecraftServer server;
    private int width = 427;
    private int height = 240;

    public static Minecraft m_91087_() {
        // Created on first call here; the real Minecraft sets the instance in its constructor.
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public ResourceManager m_91098_() {
        return ResourceManager.CLASSPATH;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public void setSingleplayerServer(MinecraftServer integrated) {
        server = integrated;
    }

    public void resize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
        if (f_91080_ != null) f_91080_.init(this, width, height);
    }

    /** The server tells the client about the player: a new LocalPlayer mirrors it. */
    public void join(ServerPlayer player) {
        Level level = new Level(true, player.m_9236_().m_46472_());
        LocalPlayer local = new LocalPlayer(level, player.m_20148_());
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            local.m_150109_().setItem(i, player.m_150109_().m_8020_(i));
        }
        CuriosApi.getCuriosInventory(player).ifPresent(h -> CuriosApi.getCuriosInventory(local)
                .ifPresent(mine -> mine.setCharm(h.getCharm())));
        local.setCreative(player.m_7500_());
        local.m_150110_().copyFrom(player.m_150110_());
        f_91074_ = local;
    }

    public void leave() {
        f_91080_ = null;
        f_91074_ = null;
    }

    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        // The client's movement packets: the server learns whether the player sprints and sneaks.
        ServerPlayer remote = f_91074_ == null || server == null ? null : server.getPlayer(f_91074_.m_20148_());
        if (remote != null) {
            remote.m_6858_(f_91074_.m_20142_());
            remote.shiftKeyDown = f_91074_.shiftKeyDown;
        }
    }

    /** One frame: the open screen, else the HUD; and the fire overlay while the player burns. */
    public GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics(width, height);
        if (f_91074_ != null && f_91074_.burning) {
            graphics.fireOverlay = !MinecraftForge.EVENT_BUS.post(
                    new RenderBlockScreenEffectEvent(f_91074_, RenderBlockScreenEffectEvent.OverlayType.FIRE));
        }
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, 0, 0, 0.0F);
        } else if (f_91074_ != null) {
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(graphics));
        }
        return graphics;
    }

    /** A key press goes to the open screen; without one it counts a click of the mapping. */
    public void press(KeyMapping key) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(key.getKeyCode(), 0, 0);
        } else {
            // Down then up at once counts a single click; real input keeps the key held until it
            // is released.
            key.setDown(true);
            key.setDown(false);
        }
    }
}
