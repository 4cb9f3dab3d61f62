/*
 * Builds an ad entry from a list row: fixed hotel texts, icon and a blue "廣告" badge. The row is
 * wrapped in a vertical layout between two hidden 120 dp blue blocks. The three visibility methods
 * choose which block shows, and a tap anywhere on the wrapper opens the hotel site activity.
 */
package com.evsafen.ui.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;

/**
 * Stand-in for a native ad (no ad service here): a house row for hotel booking, with a plain
 * media block shown above it, below it or not at all. A tap opens the hotel site.
 */
public class JieUINativeAdViewHolder {

    public View itemView;
    private final View topMediaView;
    private final View bottomMediaView;

    public JieUINativeAdViewHolder(JieUIActivity activity) {
        // Inflating with a null parent leaves the row without parent layout params.
        this(activity, LayoutInflater.from(activity).inflate(R.layout.jie_ui_layout_list_item, null));
    }

    /**
     * rowView becomes a child of the new layout, so it must not already have a parent, or addView
     * throws.
     */
    public JieUINativeAdViewHolder(JieUIActivity activity, View rowView) {
        JieUIListItemViewHolder rowViewHolder = new JieUIListItemViewHolder(rowView);
        rowViewHolder.iconImageView.setImageResource(R.drawable.ic_hotel);
        rowViewHolder.iconImageView.setColorFilter(JieColor.blue);
        rowViewHolder.titleTextView.setText("預訂飯店住宿");
        rowViewHolder.descTextView.setText("全球飯店搜尋引擎讓您輕鬆訂房比價");
        rowViewHolder.valueTextView.setText("廣告");
        rowViewHolder.setValueTextViewBackgroundColor(JieColor.blue);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Order of adding sets the stacking: top block, then row, then bottom block.
        topMediaView = addMediaView(layout);
        layout.addView(rowView);
        bottomMediaView = addMediaView(layout);
        layout.setOnClickListener(view -> activity.openHotelSiteActivity(null));
        // Callers must place the wrapper, not rowView, in their lists.
        itemView = layout;
    }

    private View addMediaView(LinearLayout layout) {
        View mediaView = new View(layout.getContext());
        mediaView.setBackgroundColor(JieColor.blue);
        // Both blocks start hidden, which is the same state disableMedia() leaves.
        mediaView.setVisibility(View.GONE);
        // Each block spans the full width and is 120 dp high.
        layout.addView(mediaView, LinearLayout.LayoutParams.MATCH_PARENT, EvsaFenTools.dpToPx(120));
        return mediaView;
    }

    public void enableTopMedia() {
        // Each of the three methods sets both blocks, so at most one block is ever visible.
        topMediaView.setVisibility(View.VISIBLE);
        bottomMediaView.setVisibility(View.GONE);
    }

    public void enableBottomMedia() {
        topMediaView.setVisibility(View.GONE);
        bottomMediaView.setVisibility(View.VISIBLE);
    }

    public void disableMedia() {
        topMediaView.setVisibility(View.GONE);
        bottomMediaView.setVisibility(View.GONE);
    }
}
