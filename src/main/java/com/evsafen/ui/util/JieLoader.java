package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

/** Runs load() on a background thread, then complete() on the main thread. */
public class JieLoader {
    public JieLoader() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Started from the main looper so that the subclass's field initializers have run first.
        handler.post(() -> new Thread(() -> {
            load();
            handler.post(this::complete);
        }).start());
    }

    public void load() {
    }

    public void complete() {
    }
}
