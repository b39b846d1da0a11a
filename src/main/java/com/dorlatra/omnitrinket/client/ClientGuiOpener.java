/*
 * Switches the client to a new settings screen. The class is client-only and holds no state, so
 * every call creates a fresh screen.
 */
package com.dorlatra.omnitrinket.client;

import com.dorlatra.omnitrinket.client.gui.OmniTrinketSettingsScreen;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * GUI 打开的客户端触发点。
 *
 * <p>
 * 单独成类，避免服务端加载调用方时引入客户端依赖。
 * </p>
 */
@OnlyIn(Dist.CLIENT)
public final class ClientGuiOpener {
  private ClientGuiOpener() {
  }

  /**
   * 打开自定义 GUI 设置界面。
   */
  public static void openSettingsScreen() {
    Minecraft mc = Minecraft.m_91087_();
    // Replaces whatever screen is currently shown.
    mc.m_91152_(new OmniTrinketSettingsScreen());
  }
}
