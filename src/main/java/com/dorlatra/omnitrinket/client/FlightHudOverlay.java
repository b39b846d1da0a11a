package com.dorlatra.omnitrinket.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * 快捷键切换的短暂 HUD 提示。
 *
 * <p>
 * 由 {@link ClientEvents} 触发，并在客户端 tick 中消耗计时。
 * </p>
 */
public final class FlightHudOverlay {

  private static Component message;
  /** 剩余显示 tick 数。 */
  private static int ticksLeft;

  private FlightHudOverlay() {
  }

  /** 触发一次提示，显示约 2 秒（40 tick）。 */
  public static void show(Component text) {
    // A new message replaces any current one and restarts the full 40-tick timer.
    message = text;
    ticksLeft = 40;
  }

  /** 立即清除提示。 */
  public static void clear() {
    message = null;
    ticksLeft = 0;
  }

  /** 客户端 tick 递减计时，由 ClientEvents 调用。 */
  public static void tick() {
    if (ticksLeft > 0) {
      ticksLeft--;
      // The message is cleared on the tick the count reaches 0, so render never draws an expired
      // message.
      if (ticksLeft == 0) {
        message = null;
      }
    }
  }

  /** 在 HUD 下方居中绘制提示，最后 10 tick 淡出。 */
  public static void render(GuiGraphics graphics) {
    if (message == null || ticksLeft <= 0) {
      return;
    }
    Minecraft mc = Minecraft.m_91087_();
    // Not drawn when the HUD is hidden or a screen is open, but the countdown still runs in tick.
    if (mc.f_91066_.f_92062_ || mc.f_91080_ != null) {
      return;
    }
    // Fades in a straight line over the last 10 ticks. For example, 5 ticks left gives alpha 0.5,
    // which becomes 127 in the colour's top byte.
    float alpha = ticksLeft > 10 ? 1.0f : ticksLeft / 10.0f;
    int x = graphics.m_280182_() / 2;
    int y = graphics.m_280206_() - 68; // 位于经验条/载具条之上
    int color = 0xFFFFFF;
    // The alpha is put into the top byte of an ARGB colour; the white RGB fills the lower 24 bits.
    int alphaBits = (int) (alpha * 255) << 24;
    PoseStack pose = graphics.m_280168_();
    pose.m_85836_();
    graphics.m_280614_(mc.f_91062_, message,
        x - mc.f_91062_.m_92852_(message) / 2, y, color | alphaBits, true);
    pose.m_85849_();
  }
}
