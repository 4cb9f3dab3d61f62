/*
 * Logs messages at debug level and exceptions with their stack traces.
 */
package com.evsafen.ui.util;

import android.util.Log;

public class JiePrint {
    public static void print(String message) {
        Log.d("JiePrint", message);
    }

    public static void print(Exception e) {
        Log.e("JiePrint", String.valueOf(e), e);
    }
}
