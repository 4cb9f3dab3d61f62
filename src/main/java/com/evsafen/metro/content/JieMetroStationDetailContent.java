/*
 * Builds the station header in code: a centred column holding the first station's name in 28-size
 * bold text and a row of rounded tags. There is one tag per list entry, showing its number and
 * line on that line's colour. The column is inserted at index 0 of the content's root view, so it
 * sits above anything the root already holds.
 */
package com.evsafen.metro.content;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTextViewTools;

import java.util.ArrayList;

/**
 * Station header: the station's name, and the number and line of each station in the list, each
 * in its line's colour.
 */
public class JieMetroStationDetailContent extends JieUIContent {

    public ArrayList<JieMetroStation> stationList = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView titleTextView = new TextView(activity);
        // stationList must hold at least one station, because only the first entry supplies the
        // title.
        titleTextView.setText(stationList.get(0).name);
        JieTextViewTools.setSize(titleTextView, 28);
        JieTextViewTools.setBold(titleTextView);
        layout.addView(titleTextView);
        LinearLayout tagLayout = new LinearLayout(activity);
        tagLayout.setGravity(Gravity.CENTER);
        // From 8 dp, each tag gets 8 dp side and 4 dp vertical padding, an 8 dp corner radius, 4
        // dp side margins and an 8 dp top margin.
        int padding = EvsaFenTools.dpToPx(8);
        for (JieMetroStation station : stationList) {
            TextView tagTextView = new TextView(activity);
            tagTextView.setText(station.number + " " + station.line);
            tagTextView.setTextColor(JieColor.white);
            tagTextView.setPadding(padding, padding / 2, padding, padding / 2);
            tagTextView.setBackground(JieResource.getRadiusDrawable(padding, JieColor.getColor(station.color)));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(padding / 2, padding, padding / 2, 0);
            tagLayout.addView(tagTextView, layoutParams);
        }
        layout.addView(tagLayout);
        ((ViewGroup) view).addView(layout, 0);
    }
}
