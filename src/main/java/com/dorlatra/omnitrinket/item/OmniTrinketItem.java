/*
 * A single Curios trinket that hands its work to every feature from FeatureRegistry.all(). On each
 * curio tick and on unequip it calls the matching hook of each feature whose isEnabled returns
 * true for the wearing player. When the tooltip is built it lists every feature, whether enabled
 * or disabled. When m_7203_ runs and player.m_6144_() is true, it asks the client side to open the
 * settings screen. Lookups that exist only on the client, the local player and the settings hint,
 * go through DistExecutor calls that yield null on any other side.
 */
package com.dorlatra.omnitrinket.item;

import com.dorlatra.omnitrinket.client.ClientGuiOpener;
import com.dorlatra.omnitrinket.client.ClientTooltips;
import com.dorlatra.omnitrinket.feature.FeatureRegistry;
import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

import org.jetbrains.annotations.Nullable;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

/**
 * 全能饰品物品实现
 */
public class OmniTrinketItem extends Item implements ICurioItem {
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // DistExecutor runs the screen opener only on the client, so the server takes this branch
        // without side effects, and the stack is returned as it was.
        if (player.m_6144_()) {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> ClientGuiOpener::openSettingsScreen);
            return InteractionResultHolder.m_19092_(stack, level.f_46443_);
        }
        // In every other case the default Item handling applies.
        return super.m_7203_(level, player, hand);
    }

    public OmniTrinketItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.EPIC));
    }

    // ===== Curios 生命周期钩子 =====

    @Override
    public void onUnequip(SlotContext slotContext, ItemStack newStack, ItemStack stack) {
        // The player is null when the slot's entity is not a Player, and isEnabled is then called
        // with null.
        Player player = playerOf(slotContext);
        for (TrinketFeature feature : FeatureRegistry.all()) {
            if (feature.isEnabled(player)) {
                feature.onUnequip(slotContext, stack);
            }
        }
    }

    @Override
    public void curioTick(SlotContext slotContext, ItemStack stack) {
        // Settings are looked up again on every tick rather than cached. A feature's curioTick
        // receives null when there is no player or PlayerSettingsHelper yields nothing.
        PlayerSettings settings = getSettings(slotContext);
        Player player = playerOf(slotContext);
        for (TrinketFeature feature : FeatureRegistry.all()) {
            if (feature.isEnabled(player)) {
                feature.curioTick(slotContext, stack, settings);
            }
        }
    }

    @Nullable
    private static PlayerSettings getSettings(SlotContext ctx) {
        Player player = playerOf(ctx);
        // The Optional is unwrapped to null so that callers can pass it on directly.
        return player == null ? null : PlayerSettingsHelper.get(player).orElse(null);
    }

    @Nullable
    private static Player playerOf(SlotContext ctx) {
        return ctx.entity() instanceof Player player ? player : null;
    }

    @Nullable
    private static Player localPlayer() {
        // Off the client this is null, so a tooltip built there checks isEnabled with a null
        // player.
        return DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> ClientTooltips::localPlayer);
    }

    // ===== Tooltip =====

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("tooltip.omnitrinket.omni_trinket.header")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
        // This line is always added, using m_237119_() when no client hint is available.
        tooltip.add(openSettingsHint());

        // 逐个特性拼装 tooltip：启用时附带效果说明与额外信息，关闭时显示名称与禁用提示
        Player player = localPlayer();
        for (TrinketFeature feature : FeatureRegistry.all()) {
            addFeatureTooltip(feature, player, tooltip);
        }
    }

    private static Component openSettingsHint() {
        Component hint = DistExecutor.unsafeCallWhenOn(Dist.CLIENT, () -> ClientTooltips::openSettingsHint);
        return hint != null ? hint : Component.m_237119_();
    }

    private static void addFeatureTooltip(TrinketFeature feature, @Nullable Player player, List<Component> tooltip) {
        // The keys derive from the feature id: an id of fly gives tooltip.omnitrinket.fly for the
        // name and tooltip.omnitrinket.fly.enabled for the effect text.
        String key = "tooltip.omnitrinket." + feature.getId();
        if (feature.isEnabled(player)) {
            tooltip.add(Component.m_237115_(key).m_130940_(ChatFormatting.AQUA));
            // The translated text is resolved now and split on newlines, so each segment becomes
            // its own green line. The limit of -1 keeps trailing empty segments, so "a\n" yields
            // "a" and then a blank line.
            for (String line : Component.m_237115_(key + ".enabled").getString().split("\n", -1)) {
                tooltip.add(Component.m_237113_(line).m_130940_(ChatFormatting.GREEN));
            }
            Component extra = feature.extraTooltip();
            // A feature with no extra information returns null, and nothing is added.
            if (extra != null) tooltip.add(extra);
        } else {
            // A disabled feature takes exactly one dark-grey line: its name, a space, then the
            // shared disabled hint.
            tooltip.add(Component.m_237115_(key)
                    .m_130940_(ChatFormatting.DARK_GRAY)
                    .m_7220_(Component.m_237113_(" ").m_7220_(Component.m_237115_("tooltip.omnitrinket.hint.disabled")))
                    .m_130940_(ChatFormatting.DARK_GRAY));
        }
    }
}
