package com.dorlatra.omnitrinket.feature;

import com.dorlatra.omnitrinket.setting.PlayerSettings;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;

/**
 * 单个 Curios 饰品提供的功能。
 *
 * <p>每个特性负责：</p>
 * <ul>
 *   <li>每 tick 的处理</li>
 *   <li>脱装备时清理</li>
 *   <li>可选：客户端额外的工具提示</li>
 * </ul>
 *
 * <p>新增饰品功能需实现此接口并在 {@link FeatureRegistry} 中注册。</p>
 */
public interface TrinketFeature {

    /** 特性唯一 ID（如 "flight"） */
    String getId();

    /** 脱下饰品时调用 */
    default void onUnequip(SlotContext ctx, ItemStack stack) {}

    /** 每 tick 调用。 */
    default void curioTick(SlotContext ctx, ItemStack stack, PlayerSettings cfg) {}

    /** 是否对此玩家生效（默认 true，特性可根据 settings 自行过滤） */
    default boolean isEnabled(@Nullable Player player) { return true; }

    /** 可选的提示文本（客户端 tooltip 追加行） */
    @Nullable
    default Component extraTooltip() { return null; }
}
