// Stand-in for the host: the console launcher.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import com.dorlatra.omnitrinket.network.ClientSettingsCache;
import com.dorlatra.omnitrinket.setting.PlayerSettingKey;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.ModLoadingContext;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

/**
 * Loads the mod through the stand-in loader, opens a single-player world whose player holds the
 * trinket, then plays one command a line from standard input.
 */
public class Main {
    public static final UUID PLAYER_ID = UUID.nameUUIDFromBytes("Player".getBytes(StandardCharsets.UTF_8));
    private static final String TRINKET_ID = "omnitrinket:omni_trinket";

    private final Minecraft mc = Minecraft.m_91087_();
    private MinecraftServer server;
    private CompoundTag save = new CompoundTag();

    /** Loads the mod (once per JVM) and opens a new world. */
    public Main() {
        ModLoader.load();
        mc.leave();
        mc.resize(427, 240);
        mc.f_91066_.keyMappings.forEach(KeyMapping::release);
        mc.f_91066_.f_92062_ = false;
        CompoundTag inventory = new CompoundTag();
        inventory.m_128359_("0", TRINKET_ID);
        CompoundTag player = new CompoundTag();
        player.m_128365_("Inventory", inventory);
        CompoundTag players = new CompoundTag();
        players.m_128365_(PLAYER_ID.toString(), player);
        save.m_128365_("Players", players);
        open();
    }

    private void open() {
        server = new MinecraftServer(save);
        mc.setSingleplayerServer(server);
        server.login(PLAYER_ID);
    }

    public MinecraftServer server() {
        return server;
    }

    public ServerPlayer serverPlayer() {
        return server.getPlayer(PLAYER_ID);
    }

    public LocalPlayer clientPlayer() {
        return mc.f_91074_;
    }

    /**
     * Reads one command per line from standard input, whereas Minecraft's Main parses launch
     * options and opens a game window.
     */
    public static void main(String[] args) throws IOException {
        Main game = new Main();
        System.out.println("World open; the player holds the trinket. Type a command.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (line.isBlank()) continue;
            try {
                System.out.println(game.exec(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Plays one command and returns what happened. */
    public String exec(String line) {
        String[] a = line.split("\\s+");
        String command = a[0];
        ServerPlayer sp = serverPlayer();
        LocalPlayer cp = clientPlayer();
        if (sp == null && !List.of("relog", "reload", "tick", "status").contains(command)) return "not in a world";
        Screen screen = mc.f_91080_;
        switch (command) {
            case "equip": return equip(sp, cp);
            case "unequip": return unequip(sp, cp);
            case "tick": return tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "key": return key(a[1]);
            case "hold": return hold(a[1], a[2].equals("on"));
            case "use": return use(sp, cp);
            case "screen": return screen == null ? "no screen" : describe(screen);
            case "click": return click(widget(Integer.parseInt(a[1])), a.length > 2 && a[2].equals("right"));
            case "type": return type(widget(Integer.parseInt(a[1])), line.split("\\s+", 3)[2]);
            case "scroll": return screen.m_6050_(screen.f_96543_ / 2.0, screen.f_96544_ / 2.0, -Double.parseDouble(a[1]))
                    ? "scrolled " + a[1] : "not scrolled";
            case "size": mc.resize(Integer.parseInt(a[1]), Integer.parseInt(a[2])); return "window " + a[1] + "x" + a[2];
            case "tooltip": return tooltip(cp);
            case "hud": return hud();
            case "hurt": return "hurt " + sp.hurt(a[1].equals("void") ? DamageSource.OUT_OF_WORLD : DamageSource.GENERIC,
                    Float.parseFloat(a[2])) + ", health " + sp.getHealth();
            case "effect": return effect(sp, a[1]);
            case "jump": sp.jumpFromGround(); return "jumped, motion " + sp.m_20184_();
            case "mine": return "dig speed: server " + sp.digSpeed() + ", client " + cp.digSpeed();
            case "knockback": sp.knockback(0.4, 1, 0); return "knocked back, motion " + sp.m_20184_();
            case "set": return set(sp, cp, a[1], Boolean.parseBoolean(a[2]));
            case "config": return config(a[1], Boolean.parseBoolean(a[2]));
            case "weather": return weather(a[1]);
            case "time": server.overworld().m_8615_(Long.parseLong(a[1])); return "day time " + a[1];
            case "relog":
                if (sp != null) server.logout(sp);
                server.login(PLAYER_ID);
                return "logged in again";
            case "respawn": server.respawn(sp); return "respawned";
            case "dimension": server.changeDimension(sp); return "now in " + serverPlayer().m_9236_().m_46472_();
            case "leave": server.logout(sp); return "left the world";
            case "reload":
                if (sp != null) server.logout(sp);
                save = server.save();
                open();
                return "world saved and opened again";
            case "status": return status();
            default: return "unknown command: " + command;
        }
    }

    private static ICuriosItemHandler curios(Player player) {
        return CuriosApi.getCuriosInventory(player).orElse(null);
    }

    /** Wears the first inventory stack that fits the charm slot, on the server and, synced, the client. */
    private String equip(ServerPlayer sp, LocalPlayer cp) {
        for (int i = 0; i < sp.m_150109_().m_6643_(); i++) {
            ItemStack stack = sp.m_150109_().m_8020_(i);
            if (curios(sp).equip(stack)) {
                // The client's inventory and charm are changed here directly, whereas in a running
                // game the server's change reaches the client through network sync.
                sp.m_150109_().setItem(i, ItemStack.EMPTY);
                cp.m_150109_().setItem(i, ItemStack.EMPTY);
                curios(cp).setCharm(stack);
                return "equipped";
            }
        }
        return "nothing to equip";
    }

    private String unequip(ServerPlayer sp, LocalPlayer cp) {
        ItemStack stack = curios(sp).unequip();
        if (stack.isEmpty()) return "nothing worn";
        sp.m_150109_().add(stack);
        cp.m_150109_().add(curios(cp).unequip());
        return "unequipped";
    }

    private String tick(int count) {
        for (int i = 0; i < count; i++) {
            // Server and client tick in turn on this one thread, whereas Minecraft runs the
            // integrated server on its own thread.
            server.tick();
            mc.tick();
        }
        return "ticked " + count;
    }

    private String key(String name) {
        for (KeyMapping key : mc.f_91066_.keyMappings) {
            if (key.getName().equals(name)) {
                mc.press(key);
                return "pressed " + name;
            }
        }
        int code = switch (name.toLowerCase(Locale.ROOT)) {
            case "escape" -> 256;
            case "enter" -> 257;
            case "tab" -> 258;
            case "backspace" -> 259;
            default -> -1;
        };
        if (code < 0) return "no key mapping " + name;
        if (mc.f_91080_ != null) mc.f_91080_.m_7933_(code, 0, 0);
        return "pressed " + name;
    }

    private String hold(String name, boolean down) {
        KeyMapping key = switch (name) {
            case "forward" -> mc.f_91066_.f_92085_;
            case "sprint" -> mc.f_91066_.f_92091_;
            case "shift" -> mc.f_91066_.f_92090_;
            default -> throw new IllegalArgumentException("hold forward|sprint|shift");
        };
        key.setDown(down);
        return name + (down ? " held" : " released");
    }

    /** Uses the main-hand item on the client, then on the server. */
    private String use(ServerPlayer sp, LocalPlayer cp) {
        ItemStack stack = cp.m_21120_(InteractionHand.MAIN_HAND);
        if (stack.isEmpty()) return "nothing in hand";
        // The item is used on both sides by direct calls, whereas in Minecraft the client sends a
        // packet and the server runs the use on its own thread.
        String client = stack.getItem().m_7203_(cp.m_9236_(), cp, InteractionHand.MAIN_HAND).result();
        String remote = sp.m_21120_(InteractionHand.MAIN_HAND).getItem().m_7203_(sp.m_9236_(), sp, InteractionHand.MAIN_HAND).result();
        return "used: client " + client + ", server " + remote;
    }

    private AbstractWidget widget(int index) {
        return mc.f_91080_.children().get(index);
    }

    private String click(AbstractWidget widget, boolean right) {
        Screen screen = mc.f_91080_;
        double x = widget.getX() + widget.getWidth() / 2.0;
        double y = widget.m_252907_() + widget.getHeight() / 2.0;
        screen.m_6375_(x, y, right ? 1 : 0);
        screen.m_6348_(x, y, right ? 1 : 0);
        return "clicked " + text(widget);
    }

    /** Clicks the box, then types each character into it. */
    private String type(AbstractWidget widget, String text) {
        click(widget, false);
        for (char c : text.toCharArray()) mc.f_91080_.m_5534_(c, 0);
        return "typed " + text;
    }

    private static String text(AbstractWidget widget) {
        return widget instanceof EditBox box ? box.m_94155_() : widget.getMessage().getString();
    }

    private String describe(Screen screen) {
        GuiGraphics frame = mc.render();
        StringBuilder out = new StringBuilder("screen " + screen.getTitle().getString());
        List<AbstractWidget> widgets = screen.children();
        for (int i = 0; i < widgets.size(); i++) {
            AbstractWidget w = widgets.get(i);
            out.append(String.format("%n%d %s \"%s\" y=%d", i, w instanceof EditBox ? "box" : "button", text(w), w.m_252907_()));
        }
        for (GuiGraphics.Text t : frame.texts()) out.append(String.format("%nlabel \"%s\" y=%d", t.text(), t.y()));
        return out.toString();
    }

    private String tooltip(LocalPlayer cp) {
        ItemStack stack = curios(cp).getCharm();
        for (int i = 0; stack.isEmpty() && i < cp.m_150109_().m_6643_(); i++) stack = cp.m_150109_().m_8020_(i);
        if (stack.isEmpty()) return "no trinket";
        List<Component> lines = new ArrayList<>();
        stack.getItem().m_7373_(stack, cp.m_9236_(), lines, TooltipFlag.NORMAL);
        return String.join("\n", lines.stream().map(Component::getString).toList());
    }

    private String hud() {
        GuiGraphics frame = mc.render();
        StringBuilder out = new StringBuilder("fire overlay: " + (frame.fireOverlay ? "shown" : "none"));
        for (GuiGraphics.Text t : frame.texts()) {
            out.append(String.format("%n\"%s\" x=%d y=%d color=%08x", t.text(), t.x(), t.y(), t.color()));
        }
        return out.toString();
    }

    private String effect(ServerPlayer sp, String name) {
        MobEffect effect = switch (name) {
            case "poison" -> MobEffects.POISON;
            case "glowing" -> MobEffects.GLOWING;
            case "night_vision" -> MobEffects.f_19611_;
            default -> throw new IllegalArgumentException("effect poison|glowing|night_vision");
        };
        return name + (sp.m_7292_(new MobEffectInstance(effect, 200, 0, false, true, true)) ? " applied" : " denied");
    }

    private String set(ServerPlayer sp, LocalPlayer cp, String flag, boolean value) {
        for (Player p : List.of(sp, cp)) {
            switch (flag) {
                case "onGround" -> p.onGround = value;
                case "underwater" -> p.underWater = value;
                case "burning" -> p.burning = value;
                case "collision" -> p.f_19862_ = value;
                case "creative" -> p.setCreative(value);
                default -> throw new IllegalArgumentException("set onGround|underwater|burning|collision|creative");
            }
        }
        if (flag.equals("creative")) sp.m_6885_();
        return flag + " " + value;
    }

    private String config(String name, boolean value) {
        for (ForgeConfigSpec spec : ModLoadingContext.get().configs()) {
            for (var entry : spec.getValues().entrySet()) {
                if (entry.getKey().endsWith("." + name) && entry.getValue() instanceof ForgeConfigSpec.BooleanValue bool) {
                    bool.set(value);
                    return entry.getKey() + " = " + value;
                }
            }
        }
        return "no config " + name;
    }

    private String weather(String kind) {
        ServerLevel level = server.overworld();
        switch (kind) {
            case "rain" -> level.m_8606_(0, 6000, true, false);
            case "thunder" -> level.m_8606_(0, 6000, true, true);
            case "clear" -> level.m_8606_(6000, 0, false, false);
            default -> throw new IllegalArgumentException("weather rain|thunder|clear");
        }
        return "weather " + kind;
    }

    private String status() {
        StringBuilder out = new StringBuilder();
        ServerPlayer sp = serverPlayer();
        if (sp == null) {
            out.append("not in a world");
        } else {
            out.append("server: ").append(describe(sp)).append("\nclient: ").append(describe(clientPlayer()));
            out.append("\nsettings: ").append(settings(PlayerSettingsHelper.get(sp).orElse(null)));
        }
        out.append("\ncache: ").append(settings(null));
        for (ServerLevel level : server.m_129785_()) {
            out.append(String.format("%nlevel %s: raining=%s thundering=%s dayTime=%d", level.m_46472_(),
                    level.m_46471_(), level.m_46470_(), level.m_46468_()));
        }
        ModLoadingContext.get().configs().forEach(spec -> spec.getValues()
                .forEach((path, value) -> out.append("\nconfig ").append(path).append('=').append(value.get())));
        return out.toString();
    }

    private static String describe(Player p) {
        Abilities abilities = p.m_150110_();
        return "charm=" + (curios(p).getCharm().isEmpty() ? "none" : TRINKET_ID)
                + " mayfly=" + abilities.f_35936_ + " flying=" + abilities.f_35935_
                + " flyingSpeed=" + abilities.m_35942_() + " walkingSpeed=" + abilities.m_35947_()
                + " moveBase=" + p.m_21051_(Attributes.f_22279_).m_22115_() + " step=" + p.m_274421_()
                + " blockReach=" + p.m_21051_(ForgeMod.BLOCK_REACH.get()).getValue()
                + " entityReach=" + p.m_21051_(ForgeMod.ENTITY_REACH.get()).getValue()
                + " effects=" + p.m_21220_() + " air=" + p.m_20146_() + " health=" + p.getHealth()
                + " sprinting=" + p.m_20142_() + " motion=" + p.m_20184_() + " dig=" + p.digSpeed();
    }

    /** The server's settings, or the client cache when null. */
    private static String settings(PlayerSettings settings) {
        List<String> values = new ArrayList<>();
        for (PlayerSettingKey<Boolean> key : PlayerSettings.BOOLEAN_KEYS) {
            values.add(key.nbtKey() + "=" + (settings != null ? settings.getBoolean(key) : ClientSettingsCache.getBoolean(key)));
        }
        for (PlayerSettingKey<Double> key : PlayerSettings.DOUBLE_KEYS) {
            values.add(key.nbtKey() + "=" + (settings != null ? settings.getDouble(key) : ClientSettingsCache.getDouble(key)));
        }
        for (PlayerSettingKey<Integer> key : PlayerSettings.INT_KEYS) {
            values.add(key.nbtKey() + "=" + (settings != null ? settings.getInt(key) : ClientSettingsCache.getInt(key)));
        }
        return String.join(" ", values);
    }
}
