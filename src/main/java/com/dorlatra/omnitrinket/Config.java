/*
 * Defines a Forge common config with two boolean switches, lockWeatherClear and perpetualDay, both
 * defaulting to false and stored under an "environment" section. The static block runs the Common
 * constructor through a single builder, so COMMON holds the live values and SPEC is the spec that
 * was built alongside them.
 */
package com.dorlatra.omnitrinket;

import net.minecraftforge.common.ForgeConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * 轻量配置类。
 *
 * <p>
 * 提供“环境控制”布尔开关，用于覆盖天气与全局时间。
 * </p>
 */
public class Config {
  /**
   * 通用配置规范对象。
   */
  public static final ForgeConfigSpec SPEC;
  public static final Common COMMON;

  /**
   * Tick value that matches the "6000 ticks" named in the perpetualDay comment.
   */
  public static final int PERPETUAL_DAY_TIME = 6000;

  static {
    Pair<Common, ForgeConfigSpec> pair = new ForgeConfigSpec.Builder().configure(Common::new);
    COMMON = pair.getLeft();
    SPEC = pair.getRight();
  }

  public static class Common {
    public final ForgeConfigSpec.BooleanValue lockWeatherClear;
    public final ForgeConfigSpec.BooleanValue perpetualDay;

    Common(ForgeConfigSpec.Builder builder) {
      builder.comment("Environment settings").push("environment");
      this.lockWeatherClear = builder
          .comment("Lock weather to clear and prevent weather changes")
          .define("lockWeatherClear", false);
      this.perpetualDay = builder
          .comment("Enable perpetual day (freeze the time of day at noon, 6000 ticks)")
          .define("perpetualDay", false);
      // Closes the "environment" section that push opened, so any later definitions would sit at
      // the top level.
      builder.pop();
    }
  }
}
