/*
 * Builds the action menu for one metro station, where each row is an integer code. Codes 0 to 3
 * are always present, and 4 to 6 are added only when the station has the matching URL. initView
 * adds the codes, places one ad and refreshes the list. setItemViewHolder and clickItemViewHolder
 * both switch on the same code, so a new row needs a case in both. station must be set before
 * initView, because its fields are read there straight away.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieWeb;

public class JieMetroStationDetailListContent extends JieUIListContent {
    /**
     * Supplies the name, color, address, distance and the three URLs read below. The URL fields
     * are compared with equals, so none of them may be null.
     */
    public JieMetroStation station = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        addItem(0);
        addItem(1);
        addItem(2);
        addItem(3);
        // Codes are added in ascending order, so rows appear as 0, 1, 2, 3 followed by whichever
        // of 4, 5 and 6 exist.
        if (!station.timeTableUrl.equals(""))
            addItem(4);
        if (!station.lastTimeTableUrl.equals(""))
            addItem(5);
        if (!station.detailUrl.equals(""))
            addItem(6);
        // Half the time the ad is a body banner. Otherwise an ad row is inserted at a position
        // drawn by getRandomInt between 1 and the current row count.
        if (JieRandomTools.getHalfProbability()) {
            activity.enableBodyBannerAd();
        } else {
            insertAdItem(JieRandomTools.getRandomInt(1, getItemListSize()));
        }
        refreshAllItems();
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // Each row stores only its code, and getInt turns the item back into that code.
        int code = activity.getInt(getItem(position));
        // Both lines are reset to visible first because holders are reused and several cases hide
        // one of them.
        holder.descTextView.setVisibility(View.VISIBLE);
        holder.valueTextView.setVisibility(View.VISIBLE);
        switch (code) {
            case 0:
                holder.iconImageView.setColorFilter(JieColor.getColor(station.color));
                holder.iconImageView.setImageResource(R.drawable.ic_subway);
                holder.titleTextView.setText("搭乘查詢");
                holder.descTextView.setText("以" + station.name + "為出發站查詢");
                holder.valueTextView.setVisibility(View.GONE);
                break;
            case 1:
                holder.iconImageView.setColorFilter(JieColor.yellowDark);
                holder.iconImageView.setImageResource(R.drawable.ic_place);
                holder.titleTextView.setText("車站地址");
                holder.descTextView.setText(station.address);
                holder.valueTextView.setText("車站地圖");
                holder.setValueTextViewBackgroundColor(JieColor.lightGreen);
                break;
            case 2:
                holder.iconImageView.setColorFilter(JieColor.greenDark);
                holder.iconImageView.setImageResource(R.drawable.ic_walk);
                holder.titleTextView.setText("距離您" + JieLocationTools.getDistanceString(station.distance));
                // Walk time is shown only for a distance of 10.0 or less. Beyond that the
                // description line is hidden and only the distance title remains.
                if (station.distance <= 10.0) {
                    holder.descTextView.setText(JieLocationTools.getWalkTimeString(station.distance));
                } else {
                    holder.descTextView.setVisibility(View.GONE);
                }
                holder.valueTextView.setText("路線規劃");
                holder.setValueTextViewBackgroundColor(JieColor.lightGreen);
                break;
            case 3:
                holder.iconImageView.setColorFilter(JieColor.purple);
                holder.iconImageView.setImageResource(R.drawable.ic_directions);
                holder.titleTextView.setText("導航/街景與周邊服務");
                holder.descTextView.setVisibility(View.GONE);
                holder.valueTextView.setText("查詢服務");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 4:
                holder.iconImageView.setColorFilter(JieColor.orange);
                holder.iconImageView.setImageResource(R.drawable.ic_time);
                holder.titleTextView.setText("時刻表");
                holder.descTextView.setText("列車時刻表");
                holder.valueTextView.setText("時刻表");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 5:
                holder.iconImageView.setColorFilter(JieColor.pink);
                holder.iconImageView.setImageResource(R.drawable.ic_subway);
                holder.titleTextView.setText("首末班車");
                holder.descTextView.setText("首/末班車發車時刻表");
                holder.valueTextView.setText("時刻表");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
            case 6:
                holder.iconImageView.setColorFilter(JieColor.blue);
                holder.iconImageView.setImageResource(R.drawable.ic_info);
                holder.titleTextView.setText("車站資訊");
                holder.descTextView.setText("服務設施/出口位置等資訊");
                holder.valueTextView.setText("詳細資訊");
                holder.setValueTextViewBackgroundColor(JieColor.cyan);
                break;
        }
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // Computed on every click, though only codes 2, 3 and 5 use it.
        JieLocation stationLocation = JieMetroStationDAO.getStationCityLocation(station);
        switch (activity.getInt(getItem(position))) {
            case 0:
                // Code 0 passes the station to the route query screen, and code 1 passes it to the
                // map screen.
                openActivity(JieMetroQueryRouteActivity.class, station);
                break;
            case 1:
                openActivity(JieMetroMapActivity.class, station);
                break;
            case 2:
            // The distance row and the navigation row both open the nearby screen with the
            // station's location.
            case 3:
                openActivity(JieUINearbyActivity.class, stationLocation);
                break;
            case 4:
                EvsaFenTools.openURL(station.timeTableUrl);
                break;
            case 5:
                // Only when the current city is "Taipei" does the first/last train table open in
                // the in-app web screen, which gets stationLocation's name and the location
                // itself. Every other city opens the URL externally.
                if (JieMetroCityDAO.currentCity.equals("Taipei"))
                    activity.openActivity(JieMetroWebActivity.class, new JieWeb("首末班車", stationLocation.name, station.lastTimeTableUrl, stationLocation));
                else
                    EvsaFenTools.openURL(station.lastTimeTableUrl);
                break;
            case 6:
                EvsaFenTools.openURL(station.detailUrl);
                break;
        }
    }
}
