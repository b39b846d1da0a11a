/*
 * Registers the buff feature with its id, an isEnabled tied to BUFF_ENABLED and a client tooltip
 * line; curioTick stays empty because BuffEvents applies the buffs from player ticks.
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
 * Buff 特性。
 *
 * <p>本 feature 仅承载 {@link #ID} 标识、开关查询与夜视键提示；buff 的实际下发由
 * 独立的 {@link BuffEvents} 完成。</p>
 */
public class BuffFeature implements TrinketFeature {

    public static final String ID = "buff";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isEnabled(@Nullable Player player) {
        // Only the toggle is read here; whether the trinket is equipped and each buff's own
        // setting are checked in BuffEvents.
        return PlayerSettingsAccess.bool(player, PlayerSettings.BUFF_ENABLED);
    }

    @Override
    public void curioTick(SlotContext ctx, ItemStack stack, PlayerSettings cfg) {
        // buff 由 BuffEvents（PlayerTickEvent）驱动，此处不实现。
    }

    @Override
    @Nullable
    public Component extraTooltip() {
        // On a non-client dist unsafeCallWhenOn returns null without running the supplier, so a
        // server adds no tooltip line and never touches ClientTooltips.
        return DistExecutor.unsafeCallWhenOn(
                Dist.CLIENT,
                () -> ClientTooltips::nightVisionKeyHint);
    }
}
