/*
 * Builds every screen on jie_ui_activity. createView inflates the layout, stores its parts in
 * fields and runs the addToolbarMenu hook. Only then does it call the base createView, which calls
 * initView, so subclasses may use bodyLayout and the other fields there. Contents go into the
 * header or the body through JieUIContent.create. Toolbar entries live in three parallel lists
 * indexed by position, and that position is also the menu item id, so a click maps back to its
 * entry.
 */
package com.evsafen.ui.activity;

import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIAppBarLayout;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

/**
 * A screen with an action bar and toolbar menu, a collapsible header, a body, a body banner, a
 * footer and a floating button. Ads are a plain stand-in: interstitials show nothing and banners
 * show the house row for hotel booking.
 */
public class JieUIActivity extends JieActivity {

    /**
     * These view fields stay null until createView has found them in the layout.
     */
    public JieUIAppBarLayout appBarLayout = null;
    public ViewGroup headerLayout = null;
    public ViewGroup bodyLayout = null;
    public ViewGroup bodyBannerAdLayout = null;
    public View footerLayout = null;
    private View floatingActionButton = null;
    private View loadingView = null;

    /**
     * Same index across the three lists means the same entry, so they must grow and change
     * together.
     */
    private final ArrayList<String> toolbarMenuTitles = new ArrayList<>();
    private final ArrayList<Integer> toolbarMenuIcons = new ArrayList<>();
    private final ArrayList<Integer> toolbarMenuColors = new ArrayList<>();

    @Override
    protected void createView(JiePassObject passObject) {
        setContentView(R.layout.jie_ui_activity);
        appBarLayout = findViewById(R.id.appBarLayout);
        headerLayout = findViewById(R.id.headerLayout);
        bodyLayout = findViewById(R.id.bodyLayout);
        bodyBannerAdLayout = findViewById(R.id.bodyBannerAdLayout);
        footerLayout = findViewById(R.id.footerLayout);
        floatingActionButton = findViewById(R.id.floatingActionButton);
        loadingView = findViewById(R.id.loadingView);
        // The hook runs before initView, so a subclass's entries exist before any content is
        // built.
        addToolbarMenu();
        // initView runs here, after every view field is set.
        super.createView(passObject);
    }

    public void setSubtitle(String subtitle) {
        getActionBar().setSubtitle(subtitle);
    }

    // Contents

    public void addHeaderContent(JieUIContent content) {
        // The content is created with this activity and the header as its parent.
        content.create(this, headerLayout);
    }

    public void addBodyContent(JieUIContent content) {
        content.create(this, bodyLayout);
    }

    /**
     * Runs the callback once the header is attached and laid out.
     */
    public void addHeaderContentCompleteCallback(JieCallback callback) {
        headerLayout.post(() -> callback.complete(headerLayout));
    }

    public void addBodyContentCompleteCallback(JieCallback callback) {
        bodyLayout.post(() -> callback.complete(bodyLayout));
    }

    public void updateHeaderContentHeight(int height) {
        // The height is in pixels, not dp.
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = height;
        headerLayout.setLayoutParams(layoutParams);
    }

    public int getToolbarHeight() {
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's actionBarSize attribute and converts it to pixels for this display.
        getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        return TypedValue.complexToDimensionPixelSize(typedValue.data, getResources().getDisplayMetrics());
    }

    /**
     * How many rows of the given height in dp fit on the screen.
     */
    public int getVisibleItemCount(int itemHeight) {
        // Integer division drops any part row: a 2000 px screen with 48 dp rows at 3x density (144
        // px) gives 13.
        return getResources().getDisplayMetrics().heightPixels / EvsaFenTools.dpToPx(itemHeight);
    }

    // Toolbar menu

    protected void addToolbarMenu() {
    }

    public void addToolbarMenu(String title, int icon) {
        toolbarMenuTitles.add(title);
        toolbarMenuIcons.add(icon);
        toolbarMenuColors.add(JieColor.white);
        // Invalidating makes the system call onCreateOptionsMenu again, which rebuilds every entry
        // from the lists.
        invalidateOptionsMenu();
    }

    public void updateToolbarMenu(int position, String title, int icon) {
        // position must already exist; List.set throws for an index beyond the list.
        toolbarMenuTitles.set(position, title);
        toolbarMenuIcons.set(position, icon);
        invalidateOptionsMenu();
    }

    public void updateToolbarMenuColor(int position, int color) {
        toolbarMenuColors.set(position, color);
        invalidateOptionsMenu();
    }

    protected void clickToolbarMenu(int position, String title) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        for (int position = 0; position < toolbarMenuTitles.size(); position++) {
            // Mutating gives this icon its own state, so the tint does not change other users of
            // the same drawable.
            Drawable icon = getDrawable(toolbarMenuIcons.get(position)).mutate();
            icon.setTint(toolbarMenuColors.get(position));
            // The position serves as both the item id and its order, which onOptionsItemSelected
            // relies on.
            menu.add(Menu.NONE, position, position, toolbarMenuTitles.get(position))
                    .setIcon(icon).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is used directly as the index into the titles list.
        clickToolbarMenu(item.getItemId(), toolbarMenuTitles.get(item.getItemId()));
        return true;
    }

    // Floating button and loading

    public void enableFloatingActionButton(boolean aboveBanner, JieCallback callback) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) floatingActionButton.getLayoutParams();
        // 96 dp keeps the button above a banner; 16 dp applies otherwise.
        layoutParams.bottomMargin = EvsaFenTools.dpToPx(aboveBanner ? 96 : 16);
        floatingActionButton.setLayoutParams(layoutParams);
        // Each call resets the colour to accent, overriding any earlier
        // updateFloatingActionButtonColor.
        updateFloatingActionButtonColor(JieColor.accent);
        floatingActionButton.setOnClickListener(view -> callback.complete(view));
        floatingActionButton.setVisibility(View.VISIBLE);
    }

    public void updateFloatingActionButtonColor(int color) {
        // A 32 dp corner radius makes the button round.
        floatingActionButton.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(32), color));
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void closeLoading() {
        loadingView.setVisibility(View.GONE);
    }

    // Ads (plain stand-in)

    public void loadInterstitialAd() {
    }

    public void showInterstitialAd() {
    }

    /**
     * Returns false: no interstitial is shown, so the caller goes straight on.
     */
    public boolean showInterstitialAd(JieCallback callback) {
        return false;
    }

    public void enableBodyBannerAd() {
        // Type 0 shows the row without the bottom media block.
        enableBodyBannerAd(0);
    }

    /**
     * Shows the house ad row under the body; type 1 adds its media block below it.
     */
    public void enableBodyBannerAd(int type) {
        JieUINativeAdViewHolder viewHolder = new JieUINativeAdViewHolder(this);
        if (type == 1) {
            viewHolder.enableBottomMedia();
        }
        // Clearing first means a repeated call replaces the banner instead of stacking a second
        // one.
        bodyBannerAdLayout.removeAllViews();
        bodyBannerAdLayout.addView(viewHolder.itemView);
        bodyBannerAdLayout.setVisibility(View.VISIBLE);
        // A hook for subclasses; it does nothing here.
        setBodyBannerAdViewHolder(viewHolder);
    }

    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder viewHolder) {
    }

    public void disableBodyBannerAd() {
        bodyBannerAdLayout.removeAllViews();
        bodyBannerAdLayout.setVisibility(View.GONE);
    }

    /**
     * Puts the banner in the header when the screen has one, else under the body; returns whether
     * it went to the body.
     */
    public boolean enableHeaderOrBodyBannerAd() {
        // The banner goes under the body only when the header has no child views.
        if (headerLayout.getChildCount() == 0) {
            enableBodyBannerAd();
            return true;
        }
        // The row is added to the app bar, not to headerLayout, and nothing is removed first.
        appBarLayout.addView(new JieUINativeAdViewHolder(this).itemView);
        return false;
    }

    /**
     * Opens hotel booking around the location, or around the user when it is null.
     */
    public void openHotelSiteActivity(JieLocation location) {
        // A null location reaches slot 0 as null, and the hotel screen then uses the user's
        // location.
        openActivity(JieUIHotelSiteActivity.class, location);
    }
}
