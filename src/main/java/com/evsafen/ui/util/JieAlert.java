/*
 * Shows a titled list dialog over the current activity. The callback gets the tapped item's index,
 * or -1 when the dialog is cancelled.
 */
package com.evsafen.ui.util;

import android.app.AlertDialog;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;

public class JieAlert {
    public static void showItems(String title, String[] items, JieCallback callback) {
        new AlertDialog.Builder(JieActivity.currentActivity)
                .setTitle(title)
                .setItems(items, (dialog, which) -> callback.complete(which))
                .setOnCancelListener(dialog -> callback.complete(-1))
                .show();
    }
}
