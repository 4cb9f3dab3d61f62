/*
 * Date text helpers that build a new SimpleDateFormat with the US locale on every call, so no
 * formatter is shared between calls. Parsing returns null when the text doesn't match the pattern.
 */
package com.evsafen.ui.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JieDateTools {
    public static String getTodayString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static Date getDateFromString(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    public static String getStringFromDate(Date date) {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US).format(date);
    }

    public static int compareDate(String a, String b, String pattern) {
        // signum reduces the result to -1, 0 or 1. An unparsable string gives a null date, and
        // compareTo then throws NullPointerException.
        return Integer.signum(getDateFromString(a, pattern).compareTo(getDateFromString(b, pattern)));
    }
}
