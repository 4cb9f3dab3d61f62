/*
 * Shows a message in white on a coloured background, either as a long toast or as a dialog with an
 * action and a cancel button. The action button passes the dialog to the callback; cancel only
 * dismisses it.
 */
package com.evsafen.ui.util;

import android.app.AlertDialog;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieCallback;

/** A short message in the given colour; the four-argument form adds an action button. */
public class JieTips {
    public static void show(String message) {
        // Uses the primary colour when none is given.
        show(message, JieColor.primary);
    }

    public static void show(String message, int color) {
        Toast.makeText(JieActivity.getAppContext(), colored(message, color), Toast.LENGTH_LONG).show();
    }

    public static void show(String message, String actionLabel, int color, JieCallback callback) {
        // A dialog needs an activity window, so it uses the current activity, while the toast only
        // needs the app context.
        new AlertDialog.Builder(JieActivity.currentActivity)
                .setMessage(colored(message, color))
                .setPositiveButton(actionLabel, (dialog, which) -> callback.complete(dialog))
                .setNegativeButton("取消", null)
                .show();
    }

    private static SpannableString colored(String message, int color) {
        SpannableString text = new SpannableString(message);
        // Both spans cover the whole message.
        text.setSpan(new BackgroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setSpan(new ForegroundColorSpan(Color.WHITE), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
