// Stand-in for the host: text colours and styles (kept on components, not rendered).
package net.minecraft;

public enum ChatFormatting { DARK_GRAY, DARK_PURPLE, GOLD, AQUA, GREEN, RED, BOLD, ITALIC }
