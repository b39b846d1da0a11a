// Stand-in for the host: a named key binding that counts clicks and knows whether it is held.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;

public class KeyMapping {
    private final String name;
    private final InputConstants.Type type;
    private final int keyCode;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.type = type;
        this.keyCode = keyCode;
    }

    public KeyMapping(String name, KeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, type, keyCode, category);
    }

    public String getName() {
        return name;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public boolean m_90857_() {
        return down;
    }

    public void setDown(boolean value) {
        // Pressing the key here also counts a click, whereas in Minecraft setDown only sets the
        // held state and clicks are counted by KeyMapping.click.
        if (value && !down) clickCount++;
        down = value;
    }

    /** Drops pending clicks and lets go of the key. */
    public void release() {
        clickCount = 0;
        down = false;
    }

    public Component m_90863_() {
        return Component.m_237113_(InputConstants.keyName(type, keyCode));
    }

    public boolean m_90832_(int key, int scanCode) {
        return type == InputConstants.Type.KEYSYM && keyCode != -1 && keyCode == key;
    }
}
