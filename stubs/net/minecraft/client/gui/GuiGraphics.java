// Stand-in for the host: draws nothing; records the strings a frame draws so they can be printed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    public record Text(String text, int x, int y, int color, boolean shadow) {
    }

    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<Text> texts = new ArrayList<>();
    public boolean fireOverlay;

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public List<Text> texts() {
        return texts;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    public int m_280182_() {
        return width;
    }

    public int m_280206_() {
        return height;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * The width returned uses this font's fixed per-character measure, whereas Minecraft's Font
     * measures each glyph's own width.
     */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        texts.add(new Text(text.getString(), x, y, color, shadow));
        return x + font.m_92852_(text);
    }

    public void m_280218_(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
    }
}
