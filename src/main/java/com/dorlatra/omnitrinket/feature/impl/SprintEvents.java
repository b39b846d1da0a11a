package com.dorlatra.omnitrinket.feature.impl;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsAccess;
import com.dorlatra.omnitrinket.util.TrinketHelper;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingKnockBackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * On both sides, after each player tick where m_5833_ is false, sets the player's walk speed and
 * step height from the settings, and cancels knockback when it is configured. tick scales
 * VANILLA_WALK_SPEED by MOVE_SPEED while sprint is enabled and the trinket is equipped, and by 1
 * otherwise. The result goes to both the Abilities value and an attribute instance. Step assist
 * raises step height and records the UUID in a set for each side, so the vanilla height is put
 * back only for players this class raised. Writes are skipped when the value already matches
 * within a small tolerance.
 */
@Mod.EventBusSubscriber(modid = "omnitrinket")
public final class SprintEvents {

    /**
     * Base walk speed that the factor multiplies; a factor of 1.5 gives a target of 0.15.
     */
    public static final double VANILLA_WALK_SPEED = 0.1D;

    /**
     * Height written back when step assist turns off for a player recorded in the set.
     */
    private static final float VANILLA_STEP_HEIGHT = 0.6F;

    /**
     * Height held each tick while step assist is active.
     */
    private static final float STEP_ASSIST_HEIGHT = 1.0F;

    // Players whose step height was raised by step assist and must be restored later, one set per
    // side, as the integrated server and its client share the player's UUID
    private static final Set<UUID> STEP_ASSIST_APPLIED = ConcurrentHashMap.newKeySet();
    private static final Set<UUID> CLIENT_STEP_ASSIST_APPLIED = ConcurrentHashMap.newKeySet();

    private SprintEvents() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        Player player = event.player;
        if (player.m_5833_()) {
            return;
        }
        tick(player);
    }

    /**
     * Runs every tick even when inactive, so the speed returns to 0.1 after the trinket is removed
     * or sprint is turned off.
     */
    public static void tick(Player player) {
        boolean active = PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_ENABLED)
                && TrinketHelper.isEquipped(player);

        double factor = active ? PlayerSettingsAccess.dbl(player, PlayerSettings.MOVE_SPEED) : 1.0D;
        // Factors below 1 are raised to 1, so the setting can only speed the player up: 0.5
        // becomes 1 and the target stays 0.1.
        if (factor < 1.0D) {
            factor = 1.0D;
        }
        applyWalkSpeed(player, (float) (VANILLA_WALK_SPEED * factor));
        applyStepAssist(player, active);
    }


    private static void applyStepAssist(Player player, boolean active) {
        boolean stepAssist = active && PlayerSettingsAccess.bool(player, PlayerSettings.MOVE_STEP_ASSIST);
        // The level's m_5776_ result chooses between the two sets.
        Set<UUID> applied = player.m_9236_().m_5776_() ? CLIENT_STEP_ASSIST_APPLIED : STEP_ASSIST_APPLIED;
        if (stepAssist) {
            setStepHeight(player, STEP_ASSIST_HEIGHT);
            applied.add(player.m_20148_());
        } else if (applied.remove(player.m_20148_())) {
            setStepHeight(player, VANILLA_STEP_HEIGHT);
        }
    }

    private static void setStepHeight(Player player, float target) {
        // The tolerance avoids rewriting an equal float on every tick.
        if (Math.abs(player.m_274421_() - target) > 1e-4F) {
            player.m_274367_(target);
        }
    }

    @SubscribeEvent
    public static void onKnockback(LivingKnockBackEvent event) {
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        // Cancelled only when sprint and no-knockback are both on and the trinket is equipped;
        // other living entities are ignored.
        if (PlayerSettingsAccess.bool(player, PlayerSettings.SPRINT_ENABLED)
                && PlayerSettingsAccess.bool(player, PlayerSettings.MOVE_NO_KNOCKBACK)
                && TrinketHelper.isEquipped(player)) {
            event.setCanceled(true);
        }
    }


    private static void applyWalkSpeed(Player player, float target) {
        Abilities abilities = player.m_150110_();
        boolean changed = false;
        if (Math.abs(abilities.m_35947_() - target) > 1e-6F) {
            abilities.m_35948_(target);
            changed = true;
        }
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        // The attribute may be absent, in which case only the Abilities value is set.
        if (attr != null && Math.abs(attr.m_22115_() - target) > 1e-6D) {
            attr.m_22100_(target);
            changed = true;
        }

        // m_6885_ is called only for a ServerPlayer, and only on a tick where a value actually
        // changed, not on every tick.
        if (changed && player instanceof ServerPlayer sp) {
            sp.m_6885_();
        }
    }
}
