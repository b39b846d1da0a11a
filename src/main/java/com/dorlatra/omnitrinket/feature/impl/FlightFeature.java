/*
 * Gives flight an id, an isEnabled that reads FLY_ENABLED and a client-only tooltip line;
 * onUnequip and curioTick stay empty because FlightEvents re-checks the equipped trinket each tick
 * and revokes flight once it is gone.
 */
package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.client.ClientTooltips;
import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 飞行特性。提供 {@link #ID} 标识、开关查询与飞行倍率 tooltip；
 * 所有权威状态（mayfly/飞行速度）由独立的 {@link FlightEvents} 接管。
 */
public class FlightFeature implements TrinketFeature {

    public static final String ID = "flight";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isEnabled(@Nullable Player player) {
        // Reads only the toggle, not whether the trinket is worn.
        return PlayerSettingsAccess.bool(player, PlayerSettings.FLY_ENABLED);
    }

    @Override
    public void onUnequip(SlotContext ctx, ItemStack stack) {
        // 权威状态撤销由 FlightEvents.revoke 负责
    }

    @Override
    public void curioTick(SlotContext ctx, ItemStack stack, PlayerSettings cfg) {
        // 工作由 FlightEvents.tick 处理
    }

    @Override
    @Nullable
    public Component extraTooltip() {
        // On a non-client dist this returns null without running the supplier, so no line is added
        // there.
        return DistExecutor.unsafeCallWhenOn(
                Dist.CLIENT,
                () -> ClientTooltips::flightSpeedKeyHint);
    }
}
