/*
 * Builds a tappable list of metro cities from cityArray, with one ad item at the end, and uses
 * mode to choose both how each row looks and what a tap opens. Mode 0 opens route query, 1 opens a
 * route map web page, 2 a metro map screen and 3 station search. Every tap first stores the chosen
 * city in JieMetroCityDAO.currentCity, so it is set before any screen or page opens. cityArray and
 * mode must be assigned before initView runs, because the rows are built there.
 */
package com.evsafen.metro.content;

import android.view.View;

import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieMetroCityListContent extends JieUIListContent {

    /**
     * Empty by default, so an unassigned list shows only the ad item.
     */
    public String[] cityArray = {};
    /**
     * Expected to be 0 to 3; any other value leaves the icon and value text as the base holder set
     * them, and a tap only records the city.
     */
    public int mode = 0;

    // 初始化
    @Override
    protected void initView(View layout) {
        super.initView(layout);
        // 新增Layout資料項目
        addAllItems(JieArrayListTools.arrayToList(cityArray));
        // Added after all cities, so the ad is always the last row.
        addAdItem();
    }

    // 設定UIListItemViewHolder
    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int listItemPosition) {
        // Rows hold the city key strings from cityArray; the same key drives the colour, the label
        // and the switch below.
        String city = getItem(listItemPosition).toString();
        listItemViewHolder.iconImageView.setColorFilter(JieMetroCityDAO.getCityColor(city));
        listItemViewHolder.titleTextView.setText(JieMetroCityDAO.getCityLabel(city));
        // Hidden for every mode first; only mode 0 shows the description again.
        listItemViewHolder.descTextView.setVisibility(View.GONE);
        listItemViewHolder.setValueTextViewBackgroundColor(JieMetroCityDAO.getCityColor(city));
        switch (mode) {
            case 0:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_subway);
                listItemViewHolder.descTextView.setVisibility(View.VISIBLE);
                switch (city) {
                    case "Taipei":              // 臺北捷運
                    case "NewTaipeiAnkeng":     // 安坑輕軌
                    case "NewTaipeiDanhai":     // 淡海輕軌
                    case "LightKaohsiung":      // 高雄輕軌
                    case "Kaohsiung":           // 高雄捷運
                        listItemViewHolder.descTextView.setText("路線轉乘/票價與行駛時間查詢");
                        listItemViewHolder.valueTextView.setText("路線查詢");
                        break;
                    case "Taichung":            // 台中捷運
                        listItemViewHolder.descTextView.setText("路線票價與行駛時間查詢");
                        listItemViewHolder.valueTextView.setText("路線查詢");
                        break;
                    case "Taoyuan":             // 桃園捷運
                        listItemViewHolder.descTextView.setText("時刻表/票價與行駛時間查詢");
                        listItemViewHolder.valueTextView.setText("時刻查詢");
                        break;
                    // Cities without their own case get empty texts rather than keeping whatever
                    // the holder showed before.
                    default:
                        listItemViewHolder.descTextView.setText("");
                        listItemViewHolder.valueTextView.setText("");
                        break;
                }
                break;
            case 1:
                listItemViewHolder.iconImageView.setImageResource(com.evsafen.metro.R.drawable.ic_route);
                listItemViewHolder.valueTextView.setText("路網圖");
                break;
            case 2:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_map);
                listItemViewHolder.valueTextView.setText("捷運地圖");
                break;
            case 3:
                listItemViewHolder.iconImageView.setImageResource(R.drawable.ic_place);
                listItemViewHolder.valueTextView.setText("車站查詢");
                break;
        }
    }

    // 點擊UIListItemViewHolder
    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder listItemViewHolder, int listItemPosition) {
        // Stored before the switch so that every mode has it, including mode 1, which reads it
        // straight back to pick the web URL.
        JieMetroCityDAO.currentCity = getItem(listItemPosition).toString();
        JiePrint.print(JieMetroCityDAO.currentCity);
        switch (mode) {
            case 0:         // 前往路線查詢頁面
                openActivity(JieMetroQueryRouteActivity.class);
                break;
            case 1:         // 開啟網頁顯示路網圖
                EvsaFenTools.openURL(JieMetroCityDAO.getCityRouteMapWeb(JieMetroCityDAO.currentCity).url);
                break;
            case 2:         // 前往捷運地圖頁面
                openActivity(JieMetroMapActivity.class);
                break;
            case 3:         // 車站查詢
                openActivity(JieMetroSearchStationActivity.class);
                break;
        }
    }

    @Override
    protected void setNativeAdViewHolder(JieUINativeAdViewHolder listItemViewHolder, int listItemPosition) {
        // Base binding runs first, then the bottom media area is turned on for this list's ads.
        super.setNativeAdViewHolder(listItemViewHolder, listItemPosition);
        listItemViewHolder.enableBottomMedia();
    }
}
