package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Makes a player who wears the trinket with SURVIVAL_ENABLED immune to damage and to negative
 * effects, according to two integer modes. The same check cancels both the attack and hurt events,
 * so damage is stopped at either point. New effects are denied by category: harmful ones whenever
 * the negative mode is above zero, and neutral ones as well from mode 2.
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public class SurvivalEvents {

    /**
     * Besides the equipment check, this also requires SURVIVAL_ENABLED to be true.
     */
    private static boolean isWearingTrinket(Player player) {
        return PlayerSettingsAccess.bool(player, PlayerSettings.SURVIVAL_ENABLED)
                && TrinketHelper.isEquipped(player);
    }

    // Mode 1 still lets invulnerability-bypassing damage through; higher modes block everything
    private static boolean shouldImmune(Player player, DamageSource source) {
        // The mode is read first, so players with mode 0 or below skip the equipment lookup. Mode
        // 1 returns false for a source tagged f_268738_, while mode 2 returns true for the same
        // source.
        int mode = PlayerSettingsAccess.integer(player, PlayerSettings.SURVIVAL_DAMAGE_MODE);
        if (mode <= 0) return false;
        if (!isWearingTrinket(player)) return false;
        if (mode == 1 && source.m_269533_(DamageTypeTags.f_268738_)) return false;
        return true;
    }

    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (shouldImmune(player, event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (shouldImmune(player, event.getSource())) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onEffectApplicable(MobEffectEvent.Applicable event) {
        if (!(event.getEntity() instanceof Player player)) return;
        if (!isWearingTrinket(player)) return;

        int mode = PlayerSettingsAccess.integer(player, PlayerSettings.SURVIVAL_NEGATIVE_MODE);
        if (mode <= 0) return;

        MobEffectCategory category = event.getEffectInstance().m_19544_().m_19483_();

        // Beneficial effects are never denied; other effects keep the default result unless the
        // mode rule below matches.
        if (category == MobEffectCategory.BENEFICIAL) return;

        if (category == MobEffectCategory.HARMFUL
                || (mode >= 2 && category == MobEffectCategory.NEUTRAL)) {
            event.setResult(Event.Result.DENY);
        }
    }
}
