/*
 * Shows a list of metro stations with distance, walk time and line colour. A tap either returns
 * the station to the caller or opens its detail screen. stationList must be filled before
 * initView, which calls update. Any later change to stationList needs another update call, which
 * also reinserts the ads and toggles the no-results layout.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroStationListContent extends JieUIListContent {
    /**
     * -1 means browse mode. Any other value is the request mode handed back through
     * returnActivity.
     */
    public int currentSelectorMode = -1;
    public ArrayList<JieMetroStation> stationList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        super.initView(view);
        update();
    }

    public void update() {
        updateAllItems(stationList);
        checkDefault();
    }

    protected void checkDefault() {
        // With stations present, the body banner is turned off. A single result gets its ad row
        // right after the station at index 1, and longer lists use insertRepeatAdItem.
        if (getItemListSize() > 0) {
            hideDefaultLayout();
            activity.disableBodyBannerAd();
            if (getItemListSize() == 1)
                insertAdItem(1);
            else
                insertRepeatAdItem();
        } else {
            // With no stations, the search hint is shown and one body banner takes the place of
            // list ads.
            updateDefaultLayout(R.drawable.ic_search, "查無此車站", "請輸入其他關鍵字");
            showDefaultLayout();
            activity.enableBodyBannerAd(1);
        }
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        holder.iconImageView.setImageResource(R.drawable.ic_subway);
        holder.iconImageView.setColorFilter(JieColor.getColor(station.color));
        holder.titleTextView.setText(station.number + " " + station.name);
        holder.descTextView.setText(JieLocationTools.getDistanceAndWalkTimeString(station.distance));
        holder.valueTextView.setText(station.line);
        holder.setValueTextViewBackgroundColor(JieColor.getColor(station.color));
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieMetroStation station = (JieMetroStation) getItem(position);
        if (currentSelectorMode != -1) {
            returnActivity(currentSelectorMode, station);
            return;
        }
        // The station is looked up again by sid, number and name, so the detail screen receives
        // the DAO's list rather than the tapped object.
        openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParams(station.sid, station.number, station.name));
    }
}
