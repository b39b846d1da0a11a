/*
 * Handles client hotkeys for the trinket once per tick. It clears the client settings cache a
 * single time after the player leaves a world and advances the HUD toast timer. While a screen is
 * open it throws away queued presses. Otherwise the settings key works only with the trinket in
 * the inventory, and the fly-speed, toggle and mode keys work only while it is equipped. Each
 * action first writes the predicted value into ClientSettingsCache, then sends a packet to the
 * server and shows a toast. The fire-overlay handler reads the same cache to decide whether to
 * hide the burning screen effect.
 */
package com.dorlatra.omnitrinket.client;

import com.dorlatra.omnitrinket.client.gui.OmniTrinketSettingsScreen;
import com.dorlatra.omnitrinket.feature.impl.FlightSpeeds;
import com.dorlatra.omnitrinket.network.ClientSettingsCache;
import com.dorlatra.omnitrinket.network.KeyActionPacket;
import com.dorlatra.omnitrinket.network.NetworkHandler;
import com.dorlatra.omnitrinket.network.SetPlayerSettingsPacket;
import com.dorlatra.omnitrinket.setting.PlayerSettingKey;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderBlockScreenEffectEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 客户端 tick 调度。
 *
 * <p>
 * 由事件总线驱动。快捷键在客户端监听，乐观更新本地 {@link ClientSettingsCache}
 * 后转发 C2S 包；布尔/整数模式统一经 {@link #toggleFlag}/{@link #cycleMode} 处理。
 * </p>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket", value = Dist.CLIENT)
public final class ClientEvents {

  /** 跟踪是否已进世，用于退出世界时清空缓存。 */
  private static boolean wasInWorld = false;

  private ClientEvents() {
  }

  /** 布尔型热键绑定：设置项 + HUD 状态键。 */
  private record ToggleBinding(KeyMapping key, PlayerSettingKey<Boolean> setting, String hudKey) {
  }

  /** 快捷开关列表，新增同类只需加一条。 */
  private static final List<ToggleBinding> TOGGLE_BINDINGS = List.of(
      new ToggleBinding(KeyBindings.TOGGLE_NIGHT_VISION, PlayerSettings.NIGHT_VISION, "omnitrinket.hud.night_vision"),
      new ToggleBinding(KeyBindings.TOGGLE_SATURATION, PlayerSettings.SATURATION, "omnitrinket.hud.saturation"),
      new ToggleBinding(KeyBindings.TOGGLE_FLY_LOCKED, PlayerSettings.FLY_LOCKED, "omnitrinket.hud.fly_locked"),
      new ToggleBinding(KeyBindings.TOGGLE_FLY_NO_INERTIA, PlayerSettings.FLY_NO_INERTIA,
          "omnitrinket.hud.fly_no_inertia"),
      new ToggleBinding(KeyBindings.TOGGLE_NO_OXYGEN, PlayerSettings.SURVIVAL_NO_OXYGEN,
          "omnitrinket.hud.no_oxygen"),
      new ToggleBinding(KeyBindings.TOGGLE_SPRINT_RESUME, PlayerSettings.SPRINT_RESUME,
          "omnitrinket.hud.sprint_resume"));

  /** 多模式字段的热键绑定（如伤害模式）。 */
  private record ModeBinding(KeyMapping key, PlayerSettingKey<Integer> setting, String hudKey, String[] modeKeys) {
  }

  /**
   * The position in modeKeys is the stored integer value: 0 is off, 1 is allowVoid and 2 is full.
   * cycleMode wraps using the array length, so adding a mode key here adds one more state.
   */
  private static final List<ModeBinding> MODE_BINDINGS = List.of(
      new ModeBinding(KeyBindings.TOGGLE_DAMAGE_IMMUNITY, PlayerSettings.SURVIVAL_DAMAGE_MODE,
          "omnitrinket.hud.damage_mode",
          new String[] {
              "omnitrinket.gui.off",
              "omnitrinket.gui.survival.damageMode.allowVoid",
              "omnitrinket.gui.survival.damageMode.full"
          }));

  @SubscribeEvent
  public static void onClientTick(TickEvent.ClientTickEvent event) {
    // Tick events fire in both START and END phases, so this filter makes the body run once per
    // tick.
    if (event.phase != TickEvent.Phase.END) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    // No local player means the client is not in a world.
    if (mc.f_91074_ == null) {
      // 退出世界：清空个人缓存，避免残留到下一世界
      if (wasInWorld) {
        wasInWorld = false;
        ClientSettingsCache.clear();
      }
      return;
    }
    // Set on every in-world tick, so the first tick without a player clears the cache exactly
    // once.
    wasInWorld = true;
    // 推进 HUD toast 计时
    FlightHudOverlay.tick();
    if (mc.f_91080_ != null) {
      // 开着 GUI 时不响应全局快捷键，避免与界面内按键/输入冲突
      drainKeybinds();
      return;
    }
    boolean wearing = isWearingTrinket(mc.f_91074_); // 装备持久 key
    boolean holding = TrinketHelper.isInInventory(mc.f_91074_); // 物品栏 key（打开 GUI）
    // The while loop consumes every click queued this tick. When the condition is false the clicks
    // are still consumed and dropped, so they don't fire later.
    while (KeyBindings.OPEN_SETTINGS.m_90859_()) {
      if (holding) {
        mc.m_91152_(new OmniTrinketSettingsScreen());
      }
    }
    while (KeyBindings.CYCLE_FLY_SPEED.m_90859_()) {
      if (wearing) {
        // 预测下一档并乐观更新本地缓存，同时转发 C2S
        double predicted = FlightSpeeds.next(ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));
        ClientSettingsCache.setDouble(PlayerSettings.FLY_SPEED, predicted);
        NetworkHandler.CHANNEL.sendToServer(new KeyActionPacket(KeyActionPacket.ACTION_CYCLE_FLY_SPEED));
        FlightHudOverlay.show(Component.m_237110_("omnitrinket.hud.fly_speed", FlightSpeeds.format(predicted)));
      }
    }
    for (ToggleBinding t : TOGGLE_BINDINGS) {
      while (t.key().m_90859_()) {
        if (wearing) {
          toggleFlag(t);
        }
      }
    }
    for (ModeBinding m : MODE_BINDINGS) {
      while (m.key().m_90859_()) {
        if (wearing) {
          cycleMode(m);
        }
      }
    }
  }

  /** 绘制 HUD toast。 */
  @SubscribeEvent
  public static void onRenderGui(RenderGuiEvent.Post event) {
    FlightHudOverlay.render(event.getGuiGraphics());
  }

  /** 佩戴饰品且生存特性与“移除火焰覆盖”开启时，不绘制着火画面。 */
  @SubscribeEvent
  public static void onRenderFireOverlay(RenderBlockScreenEffectEvent event) {
    // Every check here uses the client-side cache, so the overlay follows whatever the cache last
    // held, including optimistic local writes.
    if (event.getOverlayType() == RenderBlockScreenEffectEvent.OverlayType.FIRE
        && ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_ENABLED)
        && ClientSettingsCache.getBoolean(PlayerSettings.SURVIVAL_NO_FIRE_OVERLAY)
        && isWearingTrinket(event.getPlayer())) {
      event.setCanceled(true);
    }
  }

  /** 布尔型：取反 → 写缓存 → 发包 → HUD toast。 */
  private static void toggleFlag(ToggleBinding t) {
    // The new value is the inverse of the cached one. The cache is written before the packet is
    // sent, so repeated presses in the same tick alternate the value.
    boolean next = !ClientSettingsCache.getBoolean(t.setting());
    ClientSettingsCache.setBoolean(t.setting(), next);
    NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofFlag(t.setting(), next));
    FlightHudOverlay.show(Component.m_237110_(t.hudKey(),
        Component.m_237115_(next ? "omnitrinket.gui.on" : "omnitrinket.gui.off")));
  }

  /** 多模式：循环到下一档 → 写缓存 → 发包 → HUD toast。 */
  private static void cycleMode(ModeBinding m) {
    int max = m.modeKeys().length - 1;
    // Clamps out-of-range cached values before stepping. With 3 mode keys: a cached 5 clamps to 2,
    // and (2+1)%3 gives 0; a cached -1 clamps to 0 and becomes 1.
    int current = Math.max(0, Math.min(max, ClientSettingsCache.getInt(m.setting())));
    int next = (current + 1) % m.modeKeys().length;
    ClientSettingsCache.setInt(m.setting(), next);
    NetworkHandler.CHANNEL.sendToServer(SetPlayerSettingsPacket.ofInt(m.setting(), next));
    FlightHudOverlay.show(Component.m_237110_(m.hudKey(), Component.m_237115_(m.modeKeys()[next])));
  }

  /** 在打开 GUI 期间消耗积压的按键，避免关闭后被连发。 */
  private static void drainKeybinds() {
    // Each empty loop calls consumeClick until it returns false, which leaves that key's queue
    // empty.
    while (KeyBindings.OPEN_SETTINGS.m_90859_()) {
    }
    while (KeyBindings.CYCLE_FLY_SPEED.m_90859_()) {
    }
    for (ToggleBinding t : TOGGLE_BINDINGS) {
      while (t.key().m_90859_()) {
      }
    }
    for (ModeBinding m : MODE_BINDINGS) {
      while (m.key().m_90859_()) {
      }
    }
  }

  /** 是否已装备饰品（=持久 key 可用）。 */
  public static boolean isWearingTrinket(Player player) {
    // Equipped is a stricter test than the inventory check that onClientTick uses to gate the
    // settings key.
    return TrinketHelper.isEquipped(player);
  }
}
