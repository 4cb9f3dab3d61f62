/*
 * Runs the callback with a null sender on the main thread after the delay. For example, 1.5
 * seconds becomes 1500 ms.
 */
package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.evsafen.ui.handler.JieCallback;

public class JieDelayCall {
    public static void delay(double seconds, JieCallback callback) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> callback.complete(null), (long) (seconds * 1000));
    }
}
