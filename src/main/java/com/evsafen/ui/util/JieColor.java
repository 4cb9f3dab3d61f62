/*
 * Named colour constants used across the UI classes for tints, text and backgrounds, plus a parser
 * for colour strings.
 */
package com.evsafen.ui.util;

import android.graphics.Color;

public class JieColor {
    public static final int accent = 0xFFFF4081;
    public static final int blue = 0xFF2196F3;
    public static final int blueDark = 0xFF1565C0;
    public static final int brown = 0xFF795548;
    public static final int cyan = 0xFF00BCD4;
    public static final int gray = 0xFF9E9E9E;
    public static final int green = 0xFF4CAF50;
    public static final int greenDark = 0xFF2E7D32;
    public static final int lightGreen = 0xFF8BC34A;
    public static final int orange = 0xFFFF9800;
    public static final int pink = 0xFFE91E63;
    public static final int primary = 0xFF3F51B5;
    public static final int primaryDark = 0xFF303F9F;
    public static final int purple = 0xFF9C27B0;
    public static final int purpleDark = 0xFF6A1B9A;
    public static final int red = 0xFFF44336;
    public static final int white = 0xFFFFFFFF;
    public static final int yellowDark = 0xFFF9A825;

    public static int getColor(String color) {
        // Color.parseColor takes forms such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException on text it doesn't know. For example, "#FF0000" gives
        // 0xFFFF0000.
        return Color.parseColor(color);
    }
}
