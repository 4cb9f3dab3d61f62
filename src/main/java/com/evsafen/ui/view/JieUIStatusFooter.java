/*
 * Builds a horizontal footer line: a description that takes the spare width and a rounded
 * accent-coloured value label. It installs the line in place of whatever the activity's footer
 * held. The label stays unclickable until enableValueButton() attaches a callback.
 */
package com.evsafen.ui.view;

import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;

/**
 * A status line with a button, shown in the activity's footer.
 */
public class JieUIStatusFooter {

    public TextView descTextView;
    public TextView valueTextView;

    public JieUIStatusFooter(JieUIActivity activity) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = EvsaFenTools.dpToPx(12);
        layout.setPadding(padding, padding, padding, padding);
        descTextView = new TextView(activity);
        // Width 0 with weight 1 fills the remaining space and pushes the value label to the end.
        layout.addView(descTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        valueTextView = new TextView(activity);
        valueTextView.setTextColor(JieColor.white);
        // Sides get 12 dp and top and bottom get half of it. Integer division rounds an odd pixel
        // count down.
        valueTextView.setPadding(padding, padding / 2, padding, padding / 2);
        valueTextView.setBackground(JieResource.getRadiusDrawable(padding, JieColor.accent));
        layout.addView(valueTextView);
        // The activity's footer must be a FrameLayout, or this cast throws.
        FrameLayout footerLayout = (FrameLayout) activity.footerLayout;
        // Clearing first means a newer footer replaces an older one instead of stacking.
        footerLayout.removeAllViews();
        footerLayout.addView(layout);
    }

    public void enableValueButton(JieCallback callback) {
        // The callback receives the tapped label.
        valueTextView.setOnClickListener(view -> callback.complete(view));
    }
}
