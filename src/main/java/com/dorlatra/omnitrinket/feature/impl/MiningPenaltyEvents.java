/*
 * Cancels the water and off-ground mining slowdowns for a player wearing the trinket by scaling
 * the BreakSpeed event's new speed. Each penalty that is present and permitted by its settings
 * multiplies by 5 on its own, so both can stack.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 挖掘速度"解除水下/空中惩罚"——拦截 {@link PlayerEvent.BreakSpeed} 事件，把速度提回上岸状态。
 *
 * <ul>
 *   <li><b>水下惩罚</b>：玩家在水下且没有水下速掘时，挖掘速度被乘 1/5。
 *       本 mod 在 flight 或 survival 对应开关启用时把它提回来。</li>
 *   <li><b>空中惩罚</b>：非地面（含飞行中）挖掘速度被乘 1/5，
 *       本 mod 在 flight 对应开关启用时把它提回来。</li>
 * </ul>
 *
 * <p>通过 {@link PlayerEvent.BreakSpeed#setNewSpeed(float)} 直接乘 5，保留其它加成效果（如效率附魔、
 * 急迫状态）的倍率。</p>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class MiningPenaltyEvents {

    private MiningPenaltyEvents() {}

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        Player player = event.getEntity();
        // Nothing changes unless the trinket is equipped, whatever the settings say.
        if (!TrinketHelper.isEquipped(player)) return;

        boolean waterPenalty = player.m_5842_()
                && !EnchantmentHelper.m_44934_(player);
        boolean floatingPenalty = !player.m_20096_();
        if (!waterPenalty && !floatingPenalty) return;

        // Each side needs its main toggle and its sub-toggle both true.
        boolean survivalOk = PlayerSettingsAccess.bool(player, PlayerSettings.SURVIVAL_ENABLED)
                && PlayerSettingsAccess.bool(player, PlayerSettings.SURVIVAL_NO_WATER_MINING);
        boolean flightOk = PlayerSettingsAccess.bool(player, PlayerSettings.FLY_ENABLED)
                && PlayerSettingsAccess.bool(player, PlayerSettings.FLY_NO_MINING_SLOWDOWN);

        // 水下惩罚解除需要 survival 或 flight；空中惩罚解除仅需 flight。
        float speed = event.getNewSpeed();
        boolean changed = false;
        // E.g. under water and off the ground with flightOk, a speed of 0.4 becomes 0.4 * 5 * 5 =
        // 10.
        if (waterPenalty && (survivalOk || flightOk)) {
            speed *= 5f;
            changed = true;
        }
        if (floatingPenalty && flightOk) {
            speed *= 5f;
            changed = true;
        }
        // The event is left untouched when nothing was lifted, e.g. off the ground with only
        // survivalOk.
        if (changed) event.setNewSpeed(speed);
    }
}
