/*
 * Subclasses call run with console command lines and then read state through server(), client()
 * and settings(). The two environment config switches are turned off after every test.
 */
package com.dorlatra.omnitrinket;

import com.dorlatra.omnitrinket.setting.PlayerSettings;
import com.dorlatra.omnitrinket.setting.PlayerSettingsHelper;

import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;

/** A fresh world from the console launcher for each test, played through its commands. */
abstract class GameTestBase {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own game.
     */
    protected final Main game = new Main();

    @AfterEach
    void resetConfig() {
        // Config.COMMON is static, so both switches are turned off after each test to keep one
        // test's environment settings out of the next.
        run("config lockWeatherClear false", "config perpetualDay false");
    }

    /**
     * Executes the lines in order and returns only the last line's output, or an empty string when
     * given none.
     */
    protected String run(String... lines) {
        String out = "";
        for (String line : lines) out = game.exec(line);
        return out;
    }

    protected ServerPlayer server() {
        return game.serverPlayer();
    }

    protected LocalPlayer client() {
        return game.clientPlayer();
    }

    protected PlayerSettings settings() {
        // orElseThrow fails the test at once if the server player has no settings attached.
        return PlayerSettingsHelper.get(server()).orElseThrow();
    }
}
