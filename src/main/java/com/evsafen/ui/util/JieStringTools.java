package com.evsafen.ui.util;

public class JieStringTools {
    /** Inserts "\n" after every n characters (none at the end). */
    public static String breakLine(String text, int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i += n) {
            if (i > 0) sb.append('\n');
            sb.append(text, i, Math.min(i + n, text.length()));
        }
        return sb.toString();
    }

    public static String removeStrings(String text, String[] strings) {
        for (String s : strings) text = text.replace(s, "");
        return text;
    }

    /** From mark (inclusive) to the end; "" if absent. */
    public static String substringFrom(String text, String mark) {
        int i = text.indexOf(mark);
        return i < 0 ? "" : text.substring(i);
    }

    /** Before mark; the whole text if absent. */
    public static String substringTo(String text, String mark) {
        int i = text.indexOf(mark);
        return i < 0 ? text : text.substring(0, i);
    }

    /** After mark; "" if absent. */
    public static String substringAfterFrom(String text, String mark) {
        int i = text.indexOf(mark);
        return i < 0 ? "" : text.substring(i + mark.length());
    }

    /** Between the first from and the next to after it (to the end without to); "" without from. */
    public static String substringAfterFromTo(String text, String from, String to) {
        return substringTo(substringAfterFrom(text, from), to);
    }
}
