/*
 * Adds a search field to the app bar of the base activity and sends its query events to two hooks
 * that subclasses override and that do nothing here. Both listener methods return true, so the
 * search view takes no default action of its own when the text changes or is submitted.
 */
package com.evsafen.ui.activity;

import android.widget.SearchView;

import com.evsafen.ui.util.JiePassObject;

/**
 * A JieUIActivity with a search field above the body.
 */
public class JieUISearchActivity extends JieUIActivity {

    public SearchView searchView = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        searchView = new SearchView(this);
        // Keeps the field open as a text box instead of folding it into a search icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                JieUISearchActivity.this.onQueryTextSubmit(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                JieUISearchActivity.this.onQueryTextChange(newText);
                return true;
            }
        });
        // Index 0 puts the search field ahead of anything already in the app bar.
        appBarLayout.addView(searchView, 0);
    }

    protected void onQueryTextChange(String newText) {
    }

    protected void onQueryTextSubmit(String query) {
    }
}
