package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.feature.TrinketFeature;
import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;

import java.util.List;

import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;

/**
 * Runs per-tick curio logic for the survival feature. When SURVIVAL_NO_OXYGEN is set, it raises
 * the player's m_20146_ value to m_6062_ on both sides. On the server it also removes active
 * harmful effects, plus neutral ones when the negative mode is 2 or above.
 */
public class SurvivalFeature implements TrinketFeature {
    public static final String ID = "survival";

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean isEnabled(Player player) {
        return PlayerSettingsAccess.bool(player, PlayerSettings.SURVIVAL_ENABLED);
    }

    @Override
    public void curioTick(SlotContext ctx, ItemStack stack, PlayerSettings cfg) {
        if (!(ctx.entity() instanceof Player player)) {
            return;
        }

        // This refill does not read the negative mode and runs on both sides, before the
        // client-side return below.
        if (PlayerSettingsAccess.bool(player, PlayerSettings.SURVIVAL_NO_OXYGEN)) {
            int maxAir = player.m_6062_();
            if (player.m_20146_() < maxAir) {
                player.m_20301_(maxAir);
            }
        }

        // Effect removal happens only on the server side; the client returns here.
        if (player.m_9236_().m_5776_()) return;

        int mode = PlayerSettingsAccess.integer(player, PlayerSettings.SURVIVAL_NEGATIVE_MODE);
        if (mode <= 0) return;

        // Iterate over a copy since effects are removed during the loop
        for (MobEffectInstance effect : List.copyOf(player.m_21220_())) {
            var category = effect.m_19544_().m_19483_();
            if (category == MobEffectCategory.HARMFUL || (mode >= 2 && category == MobEffectCategory.NEUTRAL)) {
                player.m_21195_(effect.m_19544_());
            }
        }
    }
}
