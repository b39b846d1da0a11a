/*
 * Boosts a player's jump when SPRINT_ENABLED is on, the trinket is equipped and JUMP_HEIGHT is
 * above 1.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 冲刺"增强跳跃"——监听 {@link LivingEvent.LivingJumpEvent}，在每次原版 jump 之后按设定倍率再叠加上升速度。
 *
 * <p>追加的速度为 {@code baseVy * (sqrt(factor) - 1)}，起跳垂直速度因此变为原来的
 * {@code sqrt(factor)} 倍；倍率 ≤ 1 时不做处理。</p>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class JumpEvents {

    private JumpEvents() {}

    @SubscribeEvent
    public static void onLivingJump(LivingEvent.LivingJumpEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;

        if (!PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_ENABLED)) return;
        if (!TrinketHelper.isEquipped(player)) return;
        double factor = PlayerSettingsAccess.dbl(player, PlayerSettings.JUMP_HEIGHT);
        if (factor <= 1d) return;

        // 直接读取起跳后的 vy，不查 onGround。
        double baseVy = player.m_20184_().f_82480_;
        // A zero or downward vy gets no boost, so the added velocity is never negative.
        if (baseVy <= 0) return;

        // Under constant gravity height grows with the square of take-off speed, so scaling vy by
        // sqrt(factor) aims at factor times the height; e.g. factor 4 adds baseVy * 1, doubling
        // vy.
        double multiplier = Math.sqrt(factor) - 1d;
        player.m_5997_(0.0, baseVy * multiplier, 0.0);
    }
}
