/*
 * Reads strings through the app context and builds rounded, filled and optionally stroked
 * backgrounds. getBitmapFromView measures, lays out and draws a view by itself, so the view need
 * not be attached to a window.
 */
package com.evsafen.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.evsafen.ui.activity.JieActivity;

public class JieResource {
    public static String getString(int resId) {
        return JieActivity.getAppContext().getString(resId);
    }

    public static GradientDrawable getRadiusDrawable(int radius, int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    public static GradientDrawable getRadiusDrawable(int radius, int color, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = getRadiusDrawable(radius, color);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    public static Bitmap getBitmapFromView(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall back to the minimum size.
        // Missing layout params count as 0.
        view.measure(spec(lp != null ? lp.width : 0, view.getMinimumWidth()), spec(lp != null ? lp.height : 0, view.getMinimumHeight()));
        // Layout gives the measured size to the view before drawing. A measured width or height of
        // 0 makes createBitmap throw.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    // Exact when the layout or the minimum gives a size, else as large as the view wants.
    private static int spec(int size, int min) {
        int s = size > 0 ? size : min;
        // Example: width 200 gives EXACTLY 200, while WRAP_CONTENT with minimum 0 gives
        // UNSPECIFIED.
        return s > 0 ? View.MeasureSpec.makeMeasureSpec(s, View.MeasureSpec.EXACTLY) : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }
}
