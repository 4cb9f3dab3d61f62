/*
 * Inflates the from/to query layout under the default layout, finds its views, and wires each
 * tappable view to an empty hook that subclasses override: the from circle, the to circle, the
 * swap arrow, the date and the time. The two circles get backgrounds built with the same 50dp and
 * 4dp values and white, and differ only in their second colour: primary for from and accent for
 * to.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;

/**
 * From and to circles with a swap arrow between them, a date and time row and a desc text.
 */
public class JieUIQueryFromToContent extends JieUIContent {

    public TextView tipsTextView = null;
    public TextView fromTextView = null;
    public TextView toTextView = null;
    /**
     * tipsTextView, dateTimeLayout and descTextView are only looked up here and get no listener.
     * Callers set their text or visibility through these public fields.
     */
    public View dateTimeLayout = null;
    public TextView dateTextView = null;
    public TextView timeTextView = null;
    public TextView descTextView = null;

    @Override
    protected int getLayoutSource() {
        return R.layout.jie_ui_layout_query_from_to;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        tipsTextView = view.findViewById(R.id.tipsTextView);
        fromTextView = view.findViewById(R.id.fromTextView);
        toTextView = view.findViewById(R.id.toTextView);
        dateTimeLayout = view.findViewById(R.id.dateTimeLayout);
        dateTextView = view.findViewById(R.id.dateTextView);
        timeTextView = view.findViewById(R.id.timeTextView);
        descTextView = view.findViewById(R.id.descTextView);
        // dpToPx depends on the app context, so these sizes follow the screen density.
        fromTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(50), JieColor.white, EvsaFenTools.dpToPx(4), JieColor.primary));
        toTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(50), JieColor.white, EvsaFenTools.dpToPx(4), JieColor.accent));
        fromTextView.setOnClickListener(clickedView -> clickFromCircle());
        toTextView.setOnClickListener(clickedView -> clickToCircle());
        // The arrow view is not kept in a field; this listener is its only use.
        view.findViewById(R.id.arrowImageView).setOnClickListener(clickedView -> clickArrow());
        dateTextView.setOnClickListener(clickedView -> clickDate());
        timeTextView.setOnClickListener(clickedView -> clickTime());
    }

    protected void clickFromCircle() {
    }

    protected void clickToCircle() {
    }

    protected void clickArrow() {
    }

    protected void clickDate() {
    }

    protected void clickTime() {
    }
}
