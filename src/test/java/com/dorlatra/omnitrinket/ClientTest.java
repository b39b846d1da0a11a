/*
 * Drives the client side through the console game and checks key bindings, the toast they show,
 * the item tooltip, client movement and the fire overlay. Assertions read the client cache, the
 * server's settings and the hud text. Each test starts from GameTestBase's fresh game, and equip
 * and tick commands move state between the two sides.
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
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class ClientTest extends GameTestBase {
    /**
     * Tests compare f_91080_ on this instance with the screen they expect, or with null.
     */
    private final Minecraft mc = Minecraft.m_91087_();

    @Test
    void openSettingsKeyNeedsTheTrinketInTheInventoryOrWorn() {
        // Without equipping, the key still opens the screen, so the trinket only has to be in the
        // inventory for this key.
        run("key key.omnitrinket.open_settings", "tick");
        assertInstanceOf(OmniTrinketSettingsScreen.class, mc.f_91080_);
        // The first press closes the open screen; after equipping, the next press opens it again.
        run("key key.omnitrinket.open_settings", "equip", "tick", "key key.omnitrinket.open_settings", "tick");
        assertInstanceOf(OmniTrinketSettingsScreen.class, mc.f_91080_);

        // Unequipping and then emptying slot 0 takes the trinket away entirely, so the following
        // press opens nothing.
        run("key key.omnitrinket.open_settings", "unequip");
        client().m_150109_().setItem(0, ItemStack.EMPTY);
        run("key key.omnitrinket.open_settings", "tick");
        assertNull(mc.f_91080_);
    }

    @Test
    void flySpeedKeyPredictsSendsAndShowsTheNewSpeed() {
        // Unworn, the key changes nothing and the cache keeps the 2.0 default.
        run("key key.omnitrinket.cycle_fly_speed", "tick");
        assertEquals(2.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));

        // Worn, the press steps 2.0 to 3.0 in the client cache and on the server.
        run("equip", "tick", "key key.omnitrinket.cycle_fly_speed", "tick");
        assertEquals(3.0, ClientSettingsCache.getDouble(PlayerSettings.FLY_SPEED));
        assertEquals(3.0, settings().getDouble(PlayerSettings.FLY_SPEED));
        run("tick");
        // After one more tick the server reports 0.15, which is 0.05 times the new 3x;
        // ServerFeaturesTest sees 0.05 unworn and 0.1 at the 2x default.
        assertEquals(0.15, server().m_150110_().m_35942_(), 1e-6);
        assertTrue(run("hud").contains("\"Fly speed: 3x\""));
    }

    @Test
    void toggleAndModeKeysChangeCacheServerAndToast() {
        // Night vision starts on, so one press turns it off on both sides and the toast reads Off.
        run("equip", "tick", "key key.omnitrinket.toggle_night_vision", "tick");
        assertFalse(ClientSettingsCache.getBoolean(PlayerSettings.NIGHT_VISION));
        assertFalse(settings().getBoolean(PlayerSettings.NIGHT_VISION));
        assertTrue(run("hud").contains("\"Night vision: Off\""));

        run("key key.omnitrinket.toggle_fly_locked", "key key.omnitrinket.toggle_sprint_resume", "tick");
        assertTrue(settings().getBoolean(PlayerSettings.FLY_LOCKED));
        assertFalse(settings().getBoolean(PlayerSettings.SPRINT_RESUME));

        // Damage mode goes from its default 1 to 2, which is shown as Full.
        run("key key.omnitrinket.toggle_damage_immunity", "tick");
        assertEquals(2, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
        assertTrue(run("hud").contains("\"Damage immunity: Full\""));
        // Even with an out-of-range 7 in the cache, the next press yields 0, the same result as
        // cycling from 2.
        ClientSettingsCache.setInt(PlayerSettings.SURVIVAL_DAMAGE_MODE, 7);
        run("key key.omnitrinket.toggle_damage_immunity", "tick");
        assertEquals(0, settings().getInt(PlayerSettings.SURVIVAL_DAMAGE_MODE));
    }

    @Test
    void keyPressesWhileAScreenIsOpenAreDropped() {
        // The press is queued before the screen opens and the tick runs while it is open, so the
        // press is dropped rather than handled after closing, and the speed stays 2.0.
        run("equip", "tick", "key key.omnitrinket.cycle_fly_speed");
        mc.m_91152_(new OmniTrinketSettingsScreen());
        run("tick");
        mc.m_91152_(null);
        run("tick");
        assertEquals(2.0, settings().getDouble(PlayerSettings.FLY_SPEED));
    }

    @Test
    void theToastLastsFortyTicksFadesAndHidesWithTheHud() {
        run("equip", "tick", "key key.omnitrinket.toggle_saturation", "tick");
        // The toast starts fully opaque at x=168, y=172. After 35 more ticks its alpha byte is 7f,
        // after 39 it is 19, and on the 40th tick it is gone, leaving only the fire overlay line.
        assertTrue(run("hud").contains("\"Saturation: Off\" x=168 y=172 color=ffffffff"));
        run("tick 35");
        assertTrue(run("hud").contains("color=7fffffff"));

        // While f_92062_ on mc.f_91066_ is set, the hud output has no toast; after clearing it,
        // the toast is listed again.
        mc.f_91066_.f_92062_ = true;
        assertFalse(run("hud").contains("Saturation"));
        mc.f_91066_.f_92062_ = false;
        run("tick 4");
        assertTrue(run("hud").contains("color=19ffffff"));
        run("tick");
        assertEquals("fire overlay: none", run("hud"));
    }

    @Test
    void tooltipListsEachFeatureWithItsLinesOrTheDisabledHint() {
        // perpetualDay alone makes the Environment lines appear, and turning SPRINT_ENABLED off in
        // the cache replaces the Movement lines with the disabled hint.
        run("config perpetualDay true");
        ClientSettingsCache.setBoolean(PlayerSettings.SPRINT_ENABLED, false);
        assertEquals(String.join("\n",
                "Omni Trinket",
                "Left Shift+Right Button or N: open settings",
                "Flight",
                "Fly as in creative while worn",
                "No drift when you stop, no mining slowdown in the air",
                "X: cycle fly speed",
                "Movement (disabled in settings)",
                "Survival",
                "Immune to damage and harmful effects",
                "Never runs out of air, no mining slowdown under water",
                "Buffs",
                "Night vision and saturation",
                "Longer block and entity reach",
                "Z: toggle night vision",
                "Environment",
                "Keeps the weather clear and the sun at noon"), run("tooltip"));
    }

    @Test
    void noInertiaDropsHorizontalDriftWhileFlying() {
        // FLY_LOCKED keeps the player flying while forward is held. After the key is released, the
        // f_82481_ component of m_20184_() is exactly 0, and with FLY_NO_INERTIA off it stays
        // positive.
        settings().setBoolean(PlayerSettings.FLY_LOCKED, true);
        run("equip", "tick", "hold forward on", "tick 2", "hold forward off", "tick");
        assertTrue(client().m_150110_().f_35935_);
        assertEquals(0.0, client().m_20184_().f_82481_);

        ClientSettingsCache.setBoolean(PlayerSettings.FLY_NO_INERTIA, false);
        run("hold forward on", "tick 2", "hold forward off", "tick");
        assertTrue(client().m_20184_().f_82481_ > 0);
    }

    @Test
    void sprintingResumesAfterClearingAnObstacle() {
        // Sprinting is dropped when a collision starts and comes back once the collision clears,
        // even though the sprint key was released. With SPRINT_RESUME off the player stays
        // walking.
        run("equip", "tick", "hold forward on", "hold sprint on", "tick");
        assertTrue(client().m_20142_());
        run("set collision true", "tick", "hold sprint off");
        assertFalse(client().m_20142_());
        run("set collision false", "tick");
        assertTrue(client().m_20142_());

        ClientSettingsCache.setBoolean(PlayerSettings.SPRINT_RESUME, false);
        run("hold sprint on", "tick", "set collision true", "tick", "hold sprint off", "set collision false", "tick");
        assertFalse(client().m_20142_());
    }

    @Test
    void theFireOverlayIsHiddenOnlyWhileProtected() {
        // Burning shows the fire overlay until the trinket is worn. Switching
        // SURVIVAL_NO_FIRE_OVERLAY off in the cache shows it again without a tick.
        run("set burning true");
        assertTrue(run("hud").startsWith("fire overlay: shown"));
        run("equip", "tick");
        assertTrue(run("hud").startsWith("fire overlay: none"));
        ClientSettingsCache.setBoolean(PlayerSettings.SURVIVAL_NO_FIRE_OVERLAY, false);
        assertTrue(run("hud").startsWith("fire overlay: shown"));
    }
}
