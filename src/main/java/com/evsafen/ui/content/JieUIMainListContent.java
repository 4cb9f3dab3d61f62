/*
 * Fills the list with JieMenu rows built by addMenu and sends each row tap to openMenu, which
 * either opens the menu's activity class or hands its data string to EvsaFenTools.openURL. Each
 * row reads its icon, tint, title and desc from the menu at its position and hides its value text.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieMenu;

/**
 * The main menu: one row per menu; type "activity" opens its activity, type "url" its data URL.
 */
public class JieUIMainListContent extends JieUIListContent {

    public void addMenu(String type, String title, String desc, Class<?> activityClass, String data, int icon, int color) {
        addItem(new JieMenu(type, title, desc, activityClass, data, icon, color));
    }

    /**
     * Adds a last row that opens the app's own store page.
     */
    public void addMoreMenu() {
        // The store URL is built from this app's package name, so activity must already be set by
        // create. openURL catches the error when no app can handle the market scheme.
        addMenu("url", "更多應用程式", "前往商店查看更多實用的應用程式", null,
                "market://details?id=" + activity.getPackageName(), R.drawable.ic_get_app, JieColor.gray);
    }

    public void openMenu(JieMenu menu) {
        // A menu whose type is neither "activity" nor "url" does nothing when tapped.
        if (menu.type.equals("activity")) {
            openActivity(menu.activityClass);
        } else if (menu.type.equals("url")) {
            EvsaFenTools.openURL(menu.data);
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMenu menu = (JieMenu) getItem(position);
        holder.iconImageView.setImageResource(menu.icon);
        holder.iconImageView.setColorFilter(menu.color);
        holder.titleTextView.setText(menu.title);
        holder.descTextView.setText(menu.desc);
        holder.valueTextView.setVisibility(View.GONE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        openMenu((JieMenu) getItem(position));
    }
}
