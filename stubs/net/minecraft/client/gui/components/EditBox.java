// Stand-in for the host: a one-line text field. Typing and setValue both call the responder.
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;
    private Consumer<String> responder;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void m_94199_(int length) {
        maxLength = length;
        if (value.length() > length) value = value.substring(0, length);
    }

    public void m_94144_(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        if (responder != null) responder.accept(value);
    }

    public String m_94155_() {
        return value;
    }

    public void m_94151_(Consumer<String> newResponder) {
        responder = newResponder;
    }

    @Override
    public boolean m_5534_(char character, int modifiers) {
        // Characters are appended at the end, whereas Minecraft's EditBox inserts at the cursor,
        // replaces any selection and refuses characters not allowed in chat.
        if (!focused || value.length() >= maxLength) return false;
        m_94144_(value + character);
        return true;
    }

    /** Backspace deletes the last character. */
    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (!focused || keyCode != 259 || value.isEmpty()) return false;
        m_94144_(value.substring(0, value.length() - 1));
        return true;
    }
}
