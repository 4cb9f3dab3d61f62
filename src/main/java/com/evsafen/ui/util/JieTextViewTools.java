/*
 * Sets bold style or an sp-based text size on a TextView.
 */
package com.evsafen.ui.util;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public class JieTextViewTools {
    public static void setBold(TextView textView) {
        // Keeps the current typeface family and adds only bold.
        textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
    }

    public static void setSize(TextView textView, int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
