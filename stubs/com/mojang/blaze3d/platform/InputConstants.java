// Stand-in for the host: input kinds and the names of the keys the stand-in knows.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    public enum Type { KEYSYM, MOUSE }

    private InputConstants() {
    }

    public static String keyName(Type type, int code) {
        if (type == Type.MOUSE) return code == 0 ? "Left Button" : code == 1 ? "Right Button" : "Button " + (code + 1);
        return switch (code) {
            case -1 -> "Not bound";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            default -> code >= 32 && code <= 96 ? String.valueOf((char) code) : "Key " + code;
        };
    }
}
