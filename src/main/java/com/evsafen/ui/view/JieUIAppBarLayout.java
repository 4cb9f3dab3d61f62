package com.evsafen.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evsafen.ui.R;

/**
 * Holds the header under the action bar; collapsing it hides the header content.
 */
public class JieUIAppBarLayout extends LinearLayout {

    public JieUIAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(boolean expanded) {
        findViewById(R.id.headerLayout).setVisibility(expanded ? View.VISIBLE : View.GONE);
    }
}
