/*
 * Gives the environment locks an id and an on/off query in the feature registry.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.Config;
import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.setting.PlayerSettings;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 环境控制特性：锁天气（清澈）+ 锁太阳（永远正午）。
 *
 * <p>本 feature 只承载 ID 和开关查询；实际天气/时间控制由 {@link EnvironmentEvents}
 * （服务端 ServerTickEvent 驱动）完成。</p>
 */
public class EnvironmentFeature implements TrinketFeature {

    public static final String ID = "environment";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isEnabled(Player player) {
        // The player is not consulted, so every player, including a null one, gets the same answer
        // from the two common config options, equipped or not.
        return Config.COMMON.lockWeatherClear.get() || Config.COMMON.perpetualDay.get();
    }

    @Override
    public void curioTick(SlotContext ctx, ItemStack stack, PlayerSettings cfg) {
        // 工作由 EnvironmentEvents 处理
    }
}
