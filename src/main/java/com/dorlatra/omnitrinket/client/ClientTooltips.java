/*
 * Builds trinket tooltip text. It produces key hints for fly speed and night vision, plus a
 * settings hint that names a two-key combination and the settings hotkey. It also provides an
 * accessor for the local player. Key names are read from the live bindings each call, so hints
 * follow any rebinding the player makes.
 */
package com.dorlatra.omnitrinket.client;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;

/**
 * 饰品 Tooltip 的客户端共用工具。
 *
 * <p>KeyMapping / Minecraft 的引用都收敛在此处，
 * 方法仅供客户端侧的 tooltip 类调用。</p>
 */
public final class ClientTooltips {
  /** 按键标签颜色：深紫。 */
  private static final ChatFormatting KEY_COLOR = ChatFormatting.DARK_PURPLE;
  /** 描述主色：绿色。 */
  private static final ChatFormatting DESC_COLOR = ChatFormatting.GREEN;

  /** 设置提示颜色：金色（配合斜体），视觉上与功能介绍区分。 */
  private static final ChatFormatting HINT_COLOR = ChatFormatting.GOLD;

  private ClientTooltips() {
  }

  /** 本地玩家，供 tooltip 组件自行判断是否装备；可能为 null。 */
  public static Player localPlayer() {
    // Null before the client has joined a world, so callers must check before use.
    return Minecraft.m_91087_().f_91074_;
  }

  /** 给按键名着深紫色。 */
  private static MutableComponent key(Component keyName) {
    return keyName.m_6881_().m_130940_(KEY_COLOR);
  }

  /** 飞行栏：切换飞行速度档位的按键提示。 */
  public static Component flightSpeedKeyHint() {
    return Component.m_237110_("tooltip.omnitrinket.flight.keyHint",
        key(KeyBindings.CYCLE_FLY_SPEED.m_90863_())).m_130940_(DESC_COLOR);
  }

  /** 机制栏：切换夜视的按键提示。 */
  public static Component nightVisionKeyHint() {
    return Component.m_237110_("tooltip.omnitrinket.buff.keyHint",
        key(KeyBindings.TOGGLE_NIGHT_VISION.m_90863_())).m_130940_(DESC_COLOR);
  }

  /** 设置提示：[蹲] + [使用] 组合键或设置快捷键打开设置 GUI。 */
  public static Component openSettingsHint() {
    Minecraft mc = Minecraft.m_91087_();
    // Joins the two vanilla key names with a "+" in the key color, giving the first argument of
    // the settings hint.
    Component combo = key(mc.f_91066_.f_92090_.m_90863_())
        .m_7220_(Component.m_237113_("+").m_130940_(KEY_COLOR))
        .m_7220_(key(mc.f_91066_.f_92095_.m_90863_()));
    // The translation takes two arguments, the combination and the settings key. The gold italic
    // style applies to the whole line, while the key parts keep their purple.
    return Component.m_237110_("tooltip.omnitrinket.hint.settings",
        combo, key(KeyBindings.OPEN_SETTINGS.m_90863_()))
        .m_130944_(HINT_COLOR, ChatFormatting.ITALIC);
  }
}
