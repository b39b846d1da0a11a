/*
 * Declares the mod's nine client key mappings in one controls category and registers them on the
 * mod event bus. By default N opens settings, X cycles fly speed and Z toggles night vision; the
 * other six start unbound. ClientEvents polls these static fields every tick. A new key must be
 * declared here, registered in onRegisterKeyMappings, and added to a binding list in ClientEvents
 * before it can do anything. Every mapping uses the in-game conflict context, so it can share a
 * physical key with mappings in other contexts.
 */
package com.dorlatra.omnitrinket.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端快捷键注册。
 *
 * <p>冲突域均为 {@link KeyConflictContext#IN_GAME}。</p>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class KeyBindings {

  /**
   * Translation key for the heading that groups these keys in the controls screen.
   */
  public static final String CATEGORY = "key.categories.omnitrinket";

  /**
   * 打开饰品设置 GUI。
   */
  public static final KeyMapping OPEN_SETTINGS = new KeyMapping(
      "key.omnitrinket.open_settings",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_N,
      CATEGORY);

  /**
   * 循环切换飞行速度档位。
   */
  public static final KeyMapping CYCLE_FLY_SPEED = new KeyMapping(
      "key.omnitrinket.cycle_fly_speed",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_X,
      CATEGORY);

  // ---- 以下为快捷切换；除夜视外默认 UNKNOWN（未绑定） ----

  public static final KeyMapping TOGGLE_NIGHT_VISION = new KeyMapping(
      "key.omnitrinket.toggle_night_vision",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_Z,
      CATEGORY);

  /**
   * GLFW_KEY_UNKNOWN leaves this key unbound, so the toggle cannot fire until the player assigns a
   * key in controls.
   */
  public static final KeyMapping TOGGLE_SATURATION = new KeyMapping(
      "key.omnitrinket.toggle_saturation",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  /**
   * Paired with the FLY_LOCKED flag in the toggle list of ClientEvents.
   */
  public static final KeyMapping TOGGLE_FLY_LOCKED = new KeyMapping(
      "key.omnitrinket.toggle_fly_locked",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  public static final KeyMapping TOGGLE_FLY_NO_INERTIA = new KeyMapping(
      "key.omnitrinket.toggle_fly_no_inertia",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  /**
   * Despite the name, this key drives the three-state damage mode cycle in MODE_BINDINGS, not an
   * on/off toggle.
   */
  public static final KeyMapping TOGGLE_DAMAGE_IMMUNITY = new KeyMapping(
      "key.omnitrinket.toggle_damage_immunity",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  /**
   * Paired with the SURVIVAL_NO_OXYGEN flag in the toggle list of ClientEvents.
   */
  public static final KeyMapping TOGGLE_NO_OXYGEN = new KeyMapping(
      "key.omnitrinket.toggle_no_oxygen",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  /**
   * Paired with the SPRINT_RESUME flag in the toggle list of ClientEvents.
   */
  public static final KeyMapping TOGGLE_SPRINT_RESUME = new KeyMapping(
      "key.omnitrinket.toggle_sprint_resume",
      KeyConflictContext.IN_GAME,
      InputConstants.Type.KEYSYM,
      GLFW.GLFW_KEY_UNKNOWN,
      CATEGORY);

  private KeyBindings() {
  }

  /**
   * A mapping declared above but left out of this list is not registered with the game and does
   * not appear in the controls screen.
   */
  @SubscribeEvent
  public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
    event.register(OPEN_SETTINGS);
    event.register(CYCLE_FLY_SPEED);
    event.register(TOGGLE_NIGHT_VISION);
    event.register(TOGGLE_SATURATION);
    event.register(TOGGLE_FLY_LOCKED);
    event.register(TOGGLE_FLY_NO_INERTIA);
    event.register(TOGGLE_DAMAGE_IMMUNITY);
    event.register(TOGGLE_NO_OXYGEN);
    event.register(TOGGLE_SPRINT_RESUME);
  }
}
