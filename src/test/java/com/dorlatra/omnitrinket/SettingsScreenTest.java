/*
 * Drives the settings screen through console clicks, typing and scrolling. Each test checks that a
 * widget change lands in the client cache, the server settings or the common config. Clicks and
 * the children lookups address widgets by number, and numbers 0 to 4 select tabs.
 */
package com.dorlatra.omnitrinket;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorlatra.omnitrinket.client.gui.OmniTrinketSettingsScreen;
import com.dorlatra.omnitrinket.network.ClientSettingsCache;
import com.dorlatra.omnitrinket.setting.PlayerSettings;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.ConfirmScreen;

import org.junit.jupiter.api.Test;

class SettingsScreenTest extends GameTestBase {
    /**
     * Tab numbers follow the FeatureRegistry order checked in LoadingTest; 3 is not used here.
     */
    private static final int FLIGHT = 0, SPRINT = 1, SURVIVAL = 2, ENVIRONMENT = 4;

    private final Minecraft mc = Minecraft.m_91087_();

    /** Opens the screen on a tab with the trinket worn, so that changes reach the server. */
    private void open(int tab) {
        // Opens the screen with the key after a tick, then clicks the tab's button number.
        run("equip", "tick", "key key.omnitrinket.open_settings", "tick", "click " + tab);
    }

    private int y(int widget) {
        return mc.f_91080_.children().get(widget).m_252907_();
    }

    private String box(int widget) {
        return ((EditBox) mc.f_91080_.children().get(widget)).m_94155_();
    }

    private double flySpeed() {
        // Fails unless the client cache and the server agree, so every read also checks the round
        // trip.
        assertEquals(ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED), settings().getDouble(PlayerSettings.FLY_SPEED));
        return settings().getDouble(PlayerSettings.FLY_SPEED);
    }

    @Test
    void sneakUseOpensItOnTheLastTabAndTheSettingsKeyClosesIt() {
        // Sneak-use opens the screen. After switching to Survival, the settings key closes it, and
        // reopening returns to Survival rather than the first tab.
        run("hold shift on", "tick", "use", "click " + SURVIVAL);
        assertInstanceOf(OmniTrinketSettingsScreen.class, mc.f_91080_);
        run("key key.omnitrinket.open_settings");
        assertNull(mc.f_91080_);

        run("key key.omnitrinket.open_settings", "tick");
        assertTrue(run("screen").contains("label \"Damage immunity\""));
    }

    @Test
    void togglesAndModesChangeCacheAndServerAndRightClickRestoresDefaults() {
        open(FLIGHT);
        // Widget 5 on Flight toggles FLY_ENABLED in both places and shows Off; right-click
        // restores the default, on.
        run("click 5");
        assertFalse(settings().getBoolean(PlayerSettings.FLY_ENABLED));
        assertFalse(ClientSettingsCache.getBoolean(PlayerSettings.FLY_ENABLED));
        assertTrue(run("screen").contains("5 button \"Off\""));
        run("click 5 right");
        assertTrue(settings().getBoolean(PlayerSettings.FLY_ENABLED));

        // Survival's widget 6 cycles the damage mode 1, 2, 0, and right-click returns it to the
        // default 1, labelled All but void.
        run("click " + SURVIVAL, "click 6");
        assertEquals(2, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertTrue(run("screen").contains("6 button \"Full\""));
        run("click 6");
        assertEquals(0, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        run("click 6 right");
        assertEquals(1, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertTrue(run("screen").contains("6 button \"All but void\""));
    }

    @Test
    void numberButtonsStepClampAndReset() {
        open(FLIGHT);
        // Widget 11 adds a step, 9 subtracts one, 12 resets and 10 is the text box. The speed goes
        // 2 to 3, down to 1, then 0 clamps to 0.1, which steps up to 0.2. Reset gives 2.0, and
        // nine steps up from 2 clamp at 10.
        run("click 11");
        assertEquals(3.0, flySpeed());
        assertEquals("3", box(10));
        run("click 9", "click 9");
        assertEquals(1.0, flySpeed());
        // At 1 the step is still 1, so it stops at the minimum; below 1 it is 0.1.
        run("click 9");
        assertEquals(0.1, flySpeed(), 1e-9);
        run("click 11");
        assertEquals(0.2, flySpeed(), 1e-9);
        run("click 12");
        assertEquals(2.0, flySpeed());
        for (int i = 0; i < 9; i++) run("click 11");
        assertEquals(10.0, flySpeed());
        assertEquals("10", box(10));
    }

    @Test
    void typedValuesAreClampedAndCommittedOnEnterTabOrLeavingTheBox() {
        open(FLIGHT);
        // Right-click empties the box; Enter commits 7, and m_7222_() is null afterwards.
        run("click 10 right");
        assertEquals("", box(10));
        run("type 10 7", "key enter");
        assertEquals(7.0, flySpeed());
        assertEquals("7", box(10));
        assertNull(mc.f_91080_.m_7222_());

        // Typed 25 clamps to 10, and NaN falls back to the 2.0 default when another widget is
        // clicked. An empty box left with tab keeps the current value.
        run("click 10 right", "type 10 25", "key tab");
        assertEquals(10.0, flySpeed());
        assertEquals("10", box(10));

        run("click 10 right", "type 10 NaN", "click 5");
        assertEquals(2.0, flySpeed());
        assertEquals("2", box(10));

        run("click 10 right", "key tab");
        assertEquals("2", box(10));

        // On the Sprint tab the integer box rounds 12.6 to 13.
        run("click " + SPRINT, "click 18 right", "type 18 12.6", "key enter");
        assertEquals(13, settings().getInt(PlayerSettings.SPRINT_RESUME_TICKS));
        assertEquals("13", box(18));
    }

    @Test
    void environmentTogglesChangeTheConfig() {
        open(ENVIRONMENT);
        // Widgets 5 and 6 on Environment write lockWeatherClear and perpetualDay to the common
        // config; right-click sets perpetualDay back to false.
        run("click 5", "click 6");
        assertEquals(true, Config.COMMON.lockWeatherClear.get());
        assertEquals(true, Config.COMMON.perpetualDay.get());
        run("click 6 right");
        assertEquals(false, Config.COMMON.perpetualDay.get());
    }

    @Test
    void resetAllAsksFirstAndOnYesRestoresEveryDefault() {
        open(ENVIRONMENT);
        // Sets perpetualDay, raises fly speed to 3 and flips Flight's widget 7. Widget 17 opens a
        // confirmation, where 1 keeps everything and 0 restores the defaults.
        run("click 6", "click " + FLIGHT, "click 11", "click 7");
        run("click 17");
        assertInstanceOf(ConfirmScreen.class, mc.f_91080_);
        run("click 1");
        assertInstanceOf(OmniTrinketSettingsScreen.class, mc.f_91080_);
        assertEquals(3.0, flySpeed());
        assertEquals(true, Config.COMMON.perpetualDay.get());

        run("click 17", "click 0");
        // After confirming, fly speed, FLY_NO_MINING_SLOWDOWN and perpetualDay are back at their
        // defaults and the box shows 2. FLY_GRANTED stays true while the trinket is worn.
        assertEquals(2.0, flySpeed());
        assertTrue(settings().getBoolean(PlayerSettings.FLY_NO_MINING_SLOWDOWN));
        assertTrue(ClientSettingsCache.getBoolean(PlayerSettings.FLY_NO_MINING_SLOWDOWN));
        assertTrue(settings().getBoolean(PlayerSettings.FLY_GRANTED));
        assertEquals(false, Config.COMMON.perpetualDay.get());
        assertEquals("2", box(10));
    }

    @Test
    void scrollingDownBringsTheLastRowIntoViewWithinItsRange() {
        // At 320 by 200, one scroll notch moves rows by 24 pixels, 182 to 158. Five more notches
        // stop at a total offset of 44, so row 18 sits at 138 and row 5 at 38 - 44 = -6. Scrolling
        // back mirrors this and stops at offset 0.
        run("size 320 200");
        open(SPRINT);
        assertEquals(182, y(18));
        run("scroll 1");
        assertEquals(158, y(18));
        run("scroll 5");
        assertEquals(138, y(18));
        assertEquals(-6, y(5));
        assertTrue(run("screen").contains("label \"Sprint resume ticks\" y=145"));
        run("scroll -1");
        assertEquals(162, y(18));
        run("scroll -5");
        assertEquals(182, y(18));
        assertEquals(38, y(5));
    }
}
