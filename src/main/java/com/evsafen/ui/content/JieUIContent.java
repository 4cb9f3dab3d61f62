package com.evsafen.ui.content;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;

/**
 * A part of a screen (header or body) with its own view and a default layout (icon, title and a
 * desc text) shown over it when it is empty, loading or failed.
 */
public class JieUIContent {

    public JieUIActivity activity = null;
    public View view = null;
    public LinearLayout defaultLayout = null;
    public ImageView defaultIconImageView = null;
    public TextView defaultTitleTextView = null;
    public TextView defaultDescTextView = null;

    /**
     * Builds the view inside the parent and runs initView.
     */
    public void create(JieUIActivity activity, ViewGroup parent) {
        this.activity = activity;
        FrameLayout layout = new FrameLayout(activity);
        if (getLayoutSource() != 0) {
            LayoutInflater.from(activity).inflate(getLayoutSource(), layout);
        }
        LayoutInflater.from(activity).inflate(R.layout.jie_ui_layout_default, layout);
        parent.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view = layout;
        initView(layout);
    }

    protected int getLayoutSource() {
        return 0;
    }

    protected void initView(View view) {
        defaultLayout = view.findViewById(R.id.defaultLayout);
        defaultIconImageView = view.findViewById(R.id.defaultIconImageView);
        defaultTitleTextView = view.findViewById(R.id.defaultTitleTextView);
        defaultDescTextView = view.findViewById(R.id.defaultDescTextView);
    }

    public void openActivity(Class<?> activityClass, Object... objects) {
        activity.openActivity(activityClass, objects);
    }

    public void returnActivity(int code, Object value) {
        activity.returnActivity(code, value);
    }

    public void addClickListener(View view, JieCallback callback) {
        view.setOnClickListener(clickedView -> callback.complete(clickedView));
    }

    // Default layout

    public void updateDefaultLayout(int icon, String title, String desc) {
        defaultIconImageView.setImageResource(icon);
        defaultTitleTextView.setText(title);
        defaultDescTextView.setText(desc);
    }

    public void showDefaultLayout() {
        defaultLayout.setVisibility(View.VISIBLE);
    }

    public void hideDefaultLayout() {
        defaultLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the message with the button text as the desc text.
     */
    public void showErrorDefaultLayout(String message, String buttonText) {
        updateDefaultLayout(R.drawable.ic_error, message, buttonText);
        showDefaultLayout();
    }

    /**
     * Turns the desc text into a button that runs the callback.
     */
    public void enableDefaultLayoutDescButton(JieCallback callback) {
        int padding = EvsaFenTools.dpToPx(12);
        defaultDescTextView.setPadding(padding, padding, padding, padding);
        defaultDescTextView.setTextColor(JieColor.white);
        defaultDescTextView.setBackground(JieResource.getRadiusDrawable(padding, JieColor.accent));
        addClickListener(defaultDescTextView, callback);
    }
}
