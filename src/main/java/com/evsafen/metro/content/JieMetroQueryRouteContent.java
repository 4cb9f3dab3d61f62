/*
 * Holds the from and to stations and the departure date and time for a route query, and shows them
 * in the base from/to layout. A tap on a circle, the date or the time records a selector mode and
 * opens a station search or a value selector. Other code writes the chosen values into the public
 * fields, after which update redraws them. The layout depends on JieMetroCityDAO.currentCity,
 * which must be set before the view is built.
 */
package com.evsafen.metro.content;

import android.view.View;
import android.widget.TextView;

import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.activity.JieMetroSelectorAcitvity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.content.JieUIQueryFromToContent;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.util.JieTips;

/**
 * 大眾運輸路線查詢內容。
 */
public class JieMetroQueryRouteContent extends JieUIQueryFromToContent {
    // 當前選擇模式：出發車站、到達車站、日期或時間。
    public int currentSelectorMode = -1;
    // 出發車站。
    public JieMetroStation fromStation = null;
    // 到達車站。
    public JieMetroStation toStation = null;
    // 日期。
    public String date = "";
    // 時間。
    public String time = "";

    @Override
    protected void initView(View view) {
        super.initView(view);

        tipsTextView.setText("請選擇出發與到達車站：");

        // 除機場捷運外不提供日期時間選擇，並顯示乘車時間說明。
        switch (JieMetroCityDAO.currentCity) {
            // Only Taoyuan shows the date and time row; a key in neither group leaves both views
            // as the layout defined them.
            case "Taipei":
            case "Taichung":
            case "Kaohsiung":
            case "LightKaohsiung":
            case "NewTaipeiDanhai":
            case "NewTaipeiAnkeng":
                dateTimeLayout.setVisibility(View.GONE);
                descTextView.setVisibility(View.VISIBLE);
                descTextView.setText("所查詢之乘車時間係包含列車實際運行時間及轉乘步行時間，不包含候車時間。");
                break;

            case "Taoyuan":
                dateTimeLayout.setVisibility(View.VISIBLE);
                descTextView.setVisibility(View.GONE);
                break;
        }

        // 預設日期時間：
        // 日期：今日。
        date = JieDateTools.getTodayString("yyyy/MM/dd");
        // 時間：當前時間。
        time = JieMetroQueryDAO.getCurrentTime();

        // Both stations start null, so this first call returns early and the date and time text
        // stays unset until both stations are chosen.
        update();
    }

    /**
     * 更新路線查詢資訊。
     */
    public void update() {
        // While either station is null nothing is redrawn, not even the date and time.
        if (fromStation == null || toStation == null) {
            return;
        }

        // 更新出發車站。
        fromTextView.setText(
                JieStringTools.breakLine(fromStation.name, 4)
        );
        updateTextViewSize(fromTextView, fromStation.name);

        // 更新到達車站。
        toTextView.setText(
                JieStringTools.breakLine(toStation.name, 4)
        );
        updateTextViewSize(toTextView, toStation.name);

        // 更新日期。
        dateTextView.setText(date);

        // 更新時間。
        timeTextView.setText(time + " 出發");
    }

    /**
     * 依車站名稱長度更新 TextView 大小。
     *
     * @param textView    TextView
     * @param stationName 車站名稱
     */
    private void updateTextViewSize(TextView textView, String stationName) {
        // Shorter names get larger text: two characters give size 35, three give 30, and one, four
        // or more give 25.
        if (stationName.length() == 2) {
            JieTextViewTools.setSize(textView, 35);
        } else if (stationName.length() == 3) {
            JieTextViewTools.setSize(textView, 30);
        } else {
            JieTextViewTools.setSize(textView, 25);
        }
    }

    /**
     * 點選出發車站。
     */
    @Override
    protected void clickFromCircle() {
        // The mode code matches the one passed to openActivity: 0 for from, 1 for to, 2 for date
        // and 3 for time.
        currentSelectorMode = 0;
        openActivity(JieMetroSearchStationActivity.class, 0);
    }

    /**
     * 點選到達車站。
     */
    @Override
    protected void clickToCircle() {
        currentSelectorMode = 1;
        openActivity(JieMetroSearchStationActivity.class, 1);
    }

    /**
     * 點選雙向箭頭。
     */
    @Override
    protected void clickArrow() {
        // 互換出發車站與到達車站。
        JieMetroStation temp = fromStation;
        // After the swap either field may be null; update then returns early, but the tip is still
        // shown.
        fromStation = toStation;
        toStation = temp;
        update();
        JieTips.show("出發車站與到達車站已互換", JieColor.green);
    }

    /**
     * 點選日期。
     */
    @Override
    protected void clickDate() {
        currentSelectorMode = 2;
        openActivity(JieMetroSelectorAcitvity.class, 2, date);
    }

    /**
     * 點選時間。
     */
    @Override
    protected void clickTime() {
        currentSelectorMode = 3;
        openActivity(JieMetroSelectorAcitvity.class, 3, time);
    }
}
