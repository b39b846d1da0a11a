/*
 * Exercises what wearing the trinket does on the server: flight and its speed, movement, jumping,
 * mining speed, damage and effect immunity, air, buffs and environment locks. Most tests change
 * settings() directly, run equip and ticks, and compare player state with the values seen when
 * unworn.
 */
package com.dorlatra.omnitrinket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlatra.omnitrinket.setting.PlayerSettings;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeMod;

import org.junit.jupiter.api.Test;

class ServerFeaturesTest extends GameTestBase {
    /**
     * Compares f_35936_ with mayfly and m_35942_() with speed to within 1e-6; in these tests speed
     * is 0.05 unworn and 0.05 times the fly multiplier when worn.
     */
    private static void assertFlight(Player player, boolean mayfly, double speed) {
        assertEquals(mayfly, player.m_150110_().f_35936_);
        assertEquals(speed, player.m_150110_().m_35942_(), 1e-6);
    }

    @Test
    void wearingGrantsFlightOnBothSidesAndTakingItOffRevokesIt() {
        // At the default 2.0 multiplier both sides report true and 0.1, and unequipping gives
        // false and 0.05.
        run("equip", "tick 2");
        assertFlight(server(), true, 0.1);
        assertFlight(client(), true, 0.1);

        run("unequip", "tick 2");
        assertFlight(server(), false, 0.05);
        assertFlight(client(), false, 0.05);
    }

    @Test
    void sprintingMultipliesFlyingSpeedAndFlyLockForcesFlying() {
        settings().setDouble(PlayerSettings.FLY_SPRINT, 4.0);
        settings().setBoolean(PlayerSettings.FLY_LOCKED, true);
        run("equip", "hold forward on", "hold sprint on", "tick 3");
        assertTrue(server().m_20142_());
        // 0.05 × 2 × 4 / 2 = 0.2: the default fly multiplier 2 times the sprint factor 4, halved.
        assertFlight(server(), true, 0.05 * 2 * 4 / 2);
        assertTrue(server().m_150110_().f_35935_);

        // Taking the trinket off ends forced flight and also clears the stored FLY_LOCKED setting.
        run("unequip", "tick");
        assertFalse(server().m_150110_().f_35935_);
        assertFalse(settings().getBoolean(PlayerSettings.FLY_LOCKED));
    }

    @Test
    void aCreativePlayerKeepsFlightWhenTakingItOff() {
        // In creative mode, unequipping keeps the flag true, with the speed back at 0.05.
        run("set creative true", "equip", "tick 2", "unequip", "tick 2");
        assertFlight(server(), true, 0.05);
    }

    @Test
    void walkingSpeedStepAssistAndKnockbackFollowTheTrinket() {
        // Worn, both sides read 0.2, 0.2 and 1.0 for the three values, against 0.1, 0.1 and 0.6
        // unworn. With MOVE_NO_KNOCKBACK at its default, knockback leaves f_82479_ at 0 instead of
        // -0.4.
        settings().setBoolean(PlayerSettings.MOVE_STEP_ASSIST, true);
        run("equip", "tick");
        for (Player player : new Player[] {server(), client()}) {
            assertEquals(0.2, player.m_150110_().m_35947_(), 1e-6);
            assertEquals(0.2, player.m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
            assertEquals(1.0, player.m_274421_(), 1e-6);
        }
        run("knockback");
        assertEquals(0.0, server().m_20184_().f_82479_);

        run("unequip", "tick", "knockback");
        assertEquals(0.1, server().m_150110_().m_35947_(), 1e-6);
        assertEquals(0.1, server().m_21051_(Attributes.f_22279_).m_22115_(), 1e-6);
        assertEquals(0.6, server().m_274421_(), 1e-6);
        assertEquals(0.6, client().m_274421_(), 1e-6);
        assertEquals(-0.4, server().m_20184_().f_82479_, 1e-6);
    }

    @Test
    void speedBelowOneAndNoKnockbackOffLeaveVanilla() {
        // A 0.5 speed multiplier leaves the value at the unworn 0.1 rather than lowering it.
        settings().setDouble(PlayerSettings.MOVE_SPEED, 0.5);
        settings().setBoolean(PlayerSettings.MOVE_NO_KNOCKBACK, false);
        run("equip", "tick", "knockback");
        assertEquals(0.1, server().m_150110_().m_35947_(), 1e-6);
        assertEquals(-0.4, server().m_20184_().f_82479_, 1e-6);
    }

    @Test
    void jumpSpeedGrowsByTheSquareRootOfTheMultiplier() {
        // A height multiplier of 4 gives sqrt(4) = 2 times the plain jump of 0.42, so 0.84; with
        // SPRINT_ENABLED off the jump is plain again.
        settings().setDouble(PlayerSettings.JUMP_HEIGHT, 4.0);
        run("equip", "jump");
        assertEquals(0.84, server().m_20184_().f_82480_, 1e-9);

        settings().setBoolean(PlayerSettings.SPRINT_ENABLED, false);
        run("jump");
        assertEquals(0.42, server().m_20184_().f_82480_, 1e-9);
    }

    @Test
    void miningPenaltiesAreLiftedAsFlightAndSurvivalSay() {
        run("equip", "set underwater true", "set onGround false");
        // Each penalty still in force multiplies dig speed by 0.2: both lifted gives 1.0, one left
        // gives 0.2, and both left give 0.04.
        assertEquals(1.0, server().digSpeed(), 1e-5);

        // Under water survival alone lifts the water penalty; the air one stays.
        settings().setBoolean(PlayerSettings.FLY_NO_MINING_SLOWDOWN, false);
        assertEquals(0.2, server().digSpeed(), 1e-5);
        settings().setBoolean(PlayerSettings.SURVIVAL_NO_WATER_MINING, false);
        assertEquals(0.04, server().digSpeed(), 1e-5);
        // Flight alone lifts both.
        settings().setBoolean(PlayerSettings.FLY_NO_MINING_SLOWDOWN, true);
        assertEquals(1.0, server().digSpeed(), 1e-5);

        // Unworn, both penalties apply whatever the settings say.
        run("unequip");
        assertEquals(0.04, server().digSpeed(), 1e-5);
    }

    @Test
    void damageModesBlockWhatTheySay() {
        run("equip");
        // The default mode blocks generic damage but lets void damage through. Mode 2 blocks void
        // too, mode 0 blocks neither, and SURVIVAL_ENABLED off overrides mode 2.
        assertEquals("hurt false, health 20.0", run("hurt generic 5"));
        assertEquals("hurt true, health 15.0", run("hurt void 5"));

        settings().setInt(PlayerSettings.SURVIVAL_DAMAGE_MODE, 2);
        assertEquals("hurt false, health 15.0", run("hurt void 5"));

        settings().setInt(PlayerSettings.SURVIVAL_DAMAGE_MODE, 0);
        assertEquals("hurt true, health 10.0", run("hurt generic 5"));

        settings().setInt(PlayerSettings.SURVIVAL_DAMAGE_MODE, 2);
        settings().setBoolean(PlayerSettings.SURVIVAL_ENABLED, false);
        assertEquals("hurt true, health 5.0", run("hurt generic 5"));
    }

    @Test
    void negativeEffectModesDenyAndRemoveEffects() {
        // After equipping, the next tick removes poison but keeps glowing, and further poison is
        // refused. Mode 2 also strips and refuses glowing while night vision still applies, and
        // mode 0 lets poison through.
        run("effect poison", "effect glowing", "equip", "tick");
        assertEquals("[glowing 199]", server().m_21220_().toString());
        assertEquals("poison denied", run("effect poison"));

        settings().setInt(PlayerSettings.SURVIVAL_NEGATIVE_MODE, 2);
        run("tick");
        assertTrue(server().m_21220_().isEmpty());
        assertEquals("glowing denied", run("effect glowing"));
        assertEquals("night_vision applied", run("effect night_vision"));

        settings().setInt(PlayerSettings.SURVIVAL_NEGATIVE_MODE, 0);
        assertEquals("poison applied", run("effect poison"));
    }

    @Test
    void airStaysFullUnderWaterOnlyWithNoOxygen() {
        // Worn under water, air stays at 300 on both sides; with SURVIVAL_NO_OXYGEN off it falls
        // by one per tick, from 300 to 295 over five ticks.
        run("equip", "set underwater true", "tick 5");
        assertEquals(300, server().m_20146_());
        assertEquals(300, client().m_20146_());

        settings().setBoolean(PlayerSettings.SURVIVAL_NO_OXYGEN, false);
        run("tick 5");
        assertEquals(295, server().m_20146_());
    }

    @Test
    void buffsRefreshEffectsEveryHundredTicksAndHoldReach() {
        // Nothing is applied until the 100th tick after equipping. At that tick night vision and
        // saturation are added for 400 ticks each, and reach is 15.
        run("equip", "tick 99");
        assertTrue(server().m_21220_().isEmpty());
        run("tick");
        assertEquals("[night_vision 400, saturation 400]", server().m_21220_().toString());
        assertEquals(15.0, server().m_21051_(ForgeMod.BLOCK_REACH.get()).getValue(), 1e-9);
        assertEquals(15.0, client().m_21051_(ForgeMod.ENTITY_REACH.get()).getValue(), 1e-9);

        // With NIGHT_VISION off, the f_19611_ effect removed here is not re-added across the next
        // refresh, and exactly one f_19618_ instance remains.
        settings().setBoolean(PlayerSettings.NIGHT_VISION, false);
        server().m_21195_(MobEffects.f_19611_);
        run("tick 100");
        assertEquals(1, server().m_21220_().stream().map(MobEffectInstance::m_19544_).filter(e -> e == MobEffects.f_19618_).count());
        assertTrue(server().m_21220_().stream().noneMatch(e -> e.m_19544_() == MobEffects.f_19611_));

        // Turning BUFF_ENABLED off brings block reach back to 4.5 on the next tick; unequipping
        // likewise returns entity reach to 3.0.
        settings().setBoolean(PlayerSettings.BUFF_ENABLED, false);
        run("tick");
        assertEquals(4.5, server().m_21051_(ForgeMod.BLOCK_REACH.get()).getValue(), 1e-9);
        settings().setBoolean(PlayerSettings.BUFF_ENABLED, true);
        run("tick", "unequip", "tick");
        assertEquals(3.0, server().m_21051_(ForgeMod.ENTITY_REACH.get()).getValue(), 1e-9);
    }

    @Test
    void aWearerKeepsTheWeatherClearAndTheTimeAtNoon() {
        ServerLevel level = game.server().overworld();
        // At 19 ticks the thunder remains; at 20 the weather is cleared and the time is set to
        // 6000.
        run("config lockWeatherClear true", "config perpetualDay true", "weather thunder", "time 1000", "equip", "tick 19");
        assertTrue(level.m_46470_());
        run("tick");
        assertFalse(level.m_46471_() || level.m_46470_());
        assertEquals(6000, level.m_46468_());

        // Without either switch on, nothing is held once the release has cleared the weather.
        run("config lockWeatherClear false", "config perpetualDay false", "tick 20", "weather rain", "time 1000", "tick 20");
        assertTrue(level.m_46471_());
        assertEquals(1020, level.m_46468_());
    }

    @Test
    void loggingOutDropsWeatherOwnership() {
        // The wearer clears the weather, unequips and relogs before the next check, and the rain
        // set afterwards survives the following 20 ticks.
        run("config lockWeatherClear true", "equip", "tick 20", "unequip", "relog", "weather rain", "tick 20");
        // An owner that had not logged out would clear the weather once on release.
        assertTrue(game.server().overworld().m_46471_());
    }
}
