/*
 * Two static helpers built on the app context. dpToPx scales by screen density and rounds, so 12dp
 * at density 2.75 gives 33px. openURL starts a view intent for a URI string.
 */
package com.evsafen.ui.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evsafen.ui.activity.JieActivity;

public class EvsaFenTools {
    public static int dpToPx(int dp) {
        return Math.round(dp * JieActivity.getAppContext().getResources().getDisplayMetrics().density);
    }

    public static void openURL(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        Context context = JieActivity.currentActivity;
        // With no current activity, the intent starts from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK. A missing handler app is printed instead of thrown.
        if (context == null) {
            context = JieActivity.getAppContext();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            JiePrint.print(e);
        }
    }
}
