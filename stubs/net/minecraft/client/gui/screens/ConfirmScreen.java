// Stand-in for the host: a yes/no question; each button hands its answer to the callback.
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;
    private final Component message;
    private final Component yesButton;
    private final Component noButton;

    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message, Component yesButton,
                         Component noButton) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yesButton = yesButton;
        this.noButton = noButton;
    }

    @Override
    protected void m_7856_() {
        m_142416_(Button.m_253074_(yesButton, b -> callback.accept(true))
                .m_252987_(f_96543_ / 2 - 155, f_96544_ / 6 + 96, 150, 20).m_253136_());
        m_142416_(Button.m_253074_(noButton, b -> callback.accept(false))
                .m_252987_(f_96543_ / 2 + 5, f_96544_ / 6 + 96, 150, 20).m_253136_());
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280614_(f_96547_, getTitle(), (f_96543_ - f_96547_.m_92852_(getTitle())) / 2, 70, 0xFFFFFF, true);
        // The message is drawn as one centred line, whereas Minecraft's ConfirmScreen wraps it to
        // the screen width less 50 and centres each line.
        graphics.m_280614_(f_96547_, message, (f_96543_ - f_96547_.m_92852_(message)) / 2, 90, 0xFFFFFF, true);
    }
}
