// Stand-in for the host: text measuring with a fixed width per character.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92852_(Component text) {
        // Every character counts as 6 here; real glyphs vary.
        return text.getString().length() * CHAR_WIDTH;
    }
}
