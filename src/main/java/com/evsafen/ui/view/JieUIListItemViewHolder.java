/*
 * Finds a row's subviews once so callers set them directly, and can give the value text a rounded
 * coloured badge.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieResource;

/**
 * The views of one list row.
 */
public class JieUIListItemViewHolder {

    public View itemView;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView descTextView;
    public TextView valueTextView;
    public View arrowImageView;
    public View lineLayout;

    public JieUIListItemViewHolder(View itemView) {
        this.itemView = itemView;
        // Each lookup yields null when the inflated layout lacks that id.
        iconImageView = itemView.findViewById(R.id.iconImageView);
        titleTextView = itemView.findViewById(R.id.titleTextView);
        descTextView = itemView.findViewById(R.id.descTextView);
        valueTextView = itemView.findViewById(R.id.valueTextView);
        arrowImageView = itemView.findViewById(R.id.arrowImageView);
        lineLayout = itemView.findViewById(R.id.lineLayout);
    }

    public void setValueTextViewBackgroundColor(int color) {
        // The corner radius is 12 dp converted to pixels.
        valueTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(12), color));
    }
}
