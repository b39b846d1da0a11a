/*
 * Keeps the trinket's buff settings applied from each player tick's END phase. Reach runs first,
 * on both sides; the handler then stops on a level whose m_5776_() is true, so night vision and
 * saturation are applied only on the other side. Each step checks BUFF_ENABLED and the equipped
 * trinket for itself, and the two effect steps also need their own setting to be true.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.UUID;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * 玩家 tick 驱动的 buff：夜视 / 饱和 / 方块+实体触及范围。
 *
 * <ul>
 *   <li>夜视：服务端每 {@code BUFF_REFRESH_INTERVAL_TICKS} tick 补发一次夜视，
 *       持续 {@code BUFF_DURATION_TICKS} tick。</li>
 *   <li>饱和：同上节奏刷新。</li>
 *   <li>触及范围：给 {@link ForgeMod#BLOCK_REACH} 与 {@link ForgeMod#ENTITY_REACH} 各上一条加法修饰
 *       （增量 = 设定值 - 属性默认值）。每 tick 比对现有修饰：增量变化就先移除再重加，关闭时移除。
 *       非旁观者在双端都会执行。</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class BuffEvents {

    /**
     * Effects last 400 ticks but are re-applied every 100, so each refresh lands while about 300
     * ticks of the previous one remain.
     */
    private static final int BUFF_REFRESH_INTERVAL_TICKS = 100;
    private static final int BUFF_DURATION_TICKS = 400;

    /**
     * Fixed modifier ids let applyAddition find the modifier it added on an earlier tick and
     * replace it, instead of stacking a new one each tick.
     */
    private static final UUID BLOCK_REACH_UUID = UUID.fromString("a71c4e8d-3b06-4a92-8f5c-1d7e2b9a4c30");
    private static final UUID ENTITY_REACH_UUID = UUID.fromString("c50b9f27-6e13-4d8a-b2f7-38a1c6e0d954");

    private BuffEvents() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;

        if (!player.m_5833_()) {
            tickReach(player);
        }
        if (player.m_9236_().m_5776_()) return;
        tickNightVision(player);
        tickSaturation(player);
    }

    private static void tickNightVision(Player player) {
        if (!PlayerSettingsAccess.bool(player, PlayerSettings.BUFF_ENABLED)) return;
        // An empty settings result ends the step without applying the effect.
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        if (settings == null || !settings.getBoolean(PlayerSettings.NIGHT_VISION)) return;
        if (!TrinketHelper.isEquipped(player)) return;
        // 每 BUFF_REFRESH_INTERVAL_TICKS tick 刷新一次
        if (player.f_19797_ % BUFF_REFRESH_INTERVAL_TICKS != 0) return;
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19611_,
                BUFF_DURATION_TICKS,
                0, false, false, false));
    }

    private static void tickSaturation(Player player) {
        if (!PlayerSettingsAccess.bool(player, PlayerSettings.BUFF_ENABLED)) return;
        PlayerSettings settings = PlayerSettingsHelper.get(player).orElse(null);
        if (settings == null || !settings.getBoolean(PlayerSettings.SATURATION)) return;
        if (!TrinketHelper.isEquipped(player)) return;
        // Same timing as night vision: only ticks where f_19797_ is a multiple of 100 apply, e.g.
        // 300 but not 350.
        if (player.f_19797_ % BUFF_REFRESH_INTERVAL_TICKS != 0) return;
        player.m_7292_(new MobEffectInstance(
                MobEffects.f_19618_,
                BUFF_DURATION_TICKS,
                0, false, false, false));
    }

    private static void tickReach(Player player) {
        // When buffs are off or the trinket is removed, active is false and applyAddition strips
        // both modifiers, so reach falls back to the attribute's own value.
        boolean active = PlayerSettingsAccess.bool(player, PlayerSettings.BUFF_ENABLED) && TrinketHelper.isEquipped(player);
        double target = PlayerSettingsAccess.dbl(player, PlayerSettings.BUFF_REACH);
        applyAddition(player, ForgeMod.BLOCK_REACH.get(),  BLOCK_REACH_UUID,  "omnitrinket:block_reach",  target, active);
        applyAddition(player, ForgeMod.ENTITY_REACH.get(), ENTITY_REACH_UUID, "omnitrinket:entity_reach", target, active);
    }

    private static void applyAddition(Player player, Attribute attribute, UUID uuid,
                                      String name, double target, boolean wanted) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;
        AttributeModifier existing = instance.m_22111_(uuid);
        // Removal is the only action when not wanted; target is ignored.
        if (!wanted) {
            if (existing != null) instance.m_22120_(uuid);
            return;
        }
        // The offset is measured from the attribute's default, not its current value; e.g. if
        // m_22082_() returned 5.0, a target of 7.0 gives +2.0.
        double amount = target - attribute.m_22082_();
        // 已存在且增量一致 → 跳过；否则移除后重建（保证增量跟随目标值（小数）变动）
        if (existing != null) {
            // The 1e-6 tolerance keeps small floating differences from rebuilding the modifier
            // every tick.
            if (Math.abs(existing.m_22218_() - amount) < 1e-6) return;
            instance.m_22120_(uuid);
        }
        // A zero offset leaves no modifier at all, since any old one was removed just above;
        // setting the target to the default therefore clears the buff.
        if (amount == 0d) return;
        instance.m_22118_(new AttributeModifier(
                uuid, name, amount, AttributeModifier.Operation.ADDITION));
    }
}
