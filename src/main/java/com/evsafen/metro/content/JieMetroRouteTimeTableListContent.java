/*
 * Lists the trains of a metro route that leave at or after a requested time, parsed from
 * route.data. Records are separated by "#", and each record holds comma-separated fields: train
 * type, departure time, arrival time and travel time as HH:mm. route and time must both be set
 * before update runs. Tapping a row asks which end station to open in the station detail screen.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieMetroRouteTimeTableListContent extends JieUIListContent {
    public JieMetroRoute route = null;
    /**
     * Query time in HH:mm form, compared in update with each record's departure time.
     */
    public String time = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        updateDefaultLayout(R.drawable.ic_search, "正在查詢時刻表中", "請稍候");
        showDefaultLayout();
    }

    public void update() {
        // When the data string is empty, the searching message is replaced by a no-trains message
        // and a body banner is shown instead of a list.
        if (!route.data.equals("")) {
            hideDefaultLayout();
            ArrayList list = new ArrayList();
            String[] array = route.data.split("#");
            for (int i = 0; i < array.length; i++) {
                String[] layoutArray = array[i].split(",");
                // The query time is parsed and formatted the same way as each departure so both
                // strings share one format for compareDate. Its value does not change between
                // iterations.
                String time = JieDateTools.getStringFromDate(JieDateTools.getDateFromString(this.time, "HH:mm"));
                String startTime = JieDateTools.getStringFromDate(JieDateTools.getDateFromString(layoutArray[1], "HH:mm"));
                // Records whose compareDate result is 0 or more are kept. If none are kept, the
                // list is empty but the default layout stays hidden.
                if (JieDateTools.compareDate(startTime, time, "yyyy/MM/dd HH:mm") > -1) {
                    list.add(array[i]);
                }
            }
            updateAllItems(list);
            if (JieRandomTools.getHalfProbability()) {
                activity.enableHeaderOrBodyBannerAd();
            } else {
                insertRepeatAdItem();
            }
            refreshAllItems();
        } else {
            updateDefaultLayout(R.drawable.ic_info, "查無班次", "請更換查詢時間");
            activity.enableBodyBannerAd(1);
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // Field 0 sets the colour: "直達車" rows use purple and every other train type uses blueDark.
        String[] array = getItem(position).toString().split(",");
        holder.iconImageView.setImageResource(R.drawable.ic_subway);
        if (array[0].equals("直達車")) {
            holder.iconImageView.setColorFilter(JieColor.purple);
            holder.setValueTextViewBackgroundColor(JieColor.purple);
        } else {
            holder.iconImageView.setColorFilter(JieColor.blueDark);
            holder.setValueTextViewBackgroundColor(JieColor.blueDark);
        }
        holder.titleTextView.setText(array[1] + "發車 → " + array[2] + "抵達");
        // A travel time of "01:25" becomes "01小時25分". When the hour field is "00", as in "00:25",
        // the text is just "25分".
        String time = array[3].replaceAll(":", "小時");
        time += "分";
        String[] timeArray = array[3].split(":");
        if (timeArray[0].equals("00"))
            time = timeArray[1] + "分";
        holder.descTextView.setText("行車時間：" + time);
        holder.valueTextView.setText(array[0]);
    }

    @Override
    protected void clickItemViewHolder(final JieUIListItemViewHolder holder, int position) {
        // The chooser lists the departure station first and the destination second, each labelled
        // by sid and name.
        JieAlert.showItems("車站資訊", new String[]{route.fromStationSid + " " + route.fromStationName, route.toStationSid + " " + route.toStationName}, new JieCallback() {
            @Override
            public void onComplete(Object callbackId, JiePassObject passObject) {
                int which = activity.getInt(callbackId);
                // Index 0 and index 1 map to the two listed stations. Any other value shows an
                // interstitial ad instead.
                if (which == 0)
                    openStationDetailActivity(route.fromStationSid, route.fromStationNumber, route.fromStationName);
                else if (which == 1)
                    openStationDetailActivity(route.toStationSid, route.toStationNumber, route.toStationName);
                else
                    activity.showInterstitialAd();
            }
        });
    }

    private void openStationDetailActivity(String sid, String number, String name) {
        // Opens nothing when no station matches.
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationListByParams(sid, number, name);
        if (stationList.size() > 0)
            openActivity(JieMetroStationDetailActivity.class, stationList);
    }
}
