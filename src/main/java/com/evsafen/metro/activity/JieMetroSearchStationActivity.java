/*
 * Station search screen: it starts with every station from JieMetroStationDAO.getStationList() and
 * replaces the list with queryStationList results on each text change or submit. An optional int
 * in slot 0 sets the list's selector mode, where 0 titles the screen for a departure station and 1
 * for an arrival station. The toolbar item lists the station lines and puts the chosen line name
 * into the search view as a submitted query.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroStationListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.ui.activity.JieUISearchActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

/**
 * @see JieUISearchActivity
 */
public class JieMetroSearchStationActivity extends JieUISearchActivity {

    private JieMetroStationListContent stationListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        loadInterstitialAd();
        searchView.setQueryHint("請輸入路線/編號/站名關鍵字");

        stationListContent = new JieMetroStationListContent();
        // Without slot 0 the mode keeps its default and the title is generic; a value other than 0
        // or 1 sets the mode but no title.
        if (null != passObject.getObject(0)) {
            stationListContent.currentSelectorMode = passObject.getInt(0);
            if (stationListContent.currentSelectorMode == 0) {
                setTitle("請選擇出發車站");
            } else if (stationListContent.currentSelectorMode == 1) {
                setTitle("請選擇到達車站");
            }
        } else {
            setTitle("捷運車站查詢");
        }
        // The subtitle appears only when the current city differs from the default city.
        if (!JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
            setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
        }
        stationListContent.stationList = JieMetroStationDAO.getStationList();
        addBodyContent(stationListContent);
    }

    @Override
    protected void onQueryTextChange(String newText) {
        doQuery(newText);
    }

    @Override
    protected void onQueryTextSubmit(String query) {
        doQuery(query);
    }

    /**
     * Both text change and submit land here, so the list is refiltered on every keystroke.
     */
    private void doQuery(String queryString) {
        stationListContent.stationList = JieMetroStationDAO.queryStationList(queryString);
        stationListContent.update();
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("捷運路線", com.evsafen.metro.R.drawable.ic_route);
    }

    @Override
    protected void clickToolbarMenu(int position, String label) {
        super.clickToolbarMenu(position, label);

        if (label.equals("捷運路線")) {
            final String[] stationLineArray = JieArrayListTools.listToStringArray(JieMetroStationDAO.getStationLineList());

            JieAlert.showItems("請選擇捷運路線", stationLineArray, new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    // -1 means no line was picked, and only the interstitial ad is shown; any
                    // other value indexes stationLineArray.
                    int which = JieMetroSearchStationActivity.this.getInt(object);
                    if (which == -1) {
                        showInterstitialAd();
                    } else {
                        searchView.setQuery(stationLineArray[which], true);
                    }
                }
            });
        }
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);

        // The ad shows bottom media only when the current station list is empty; otherwise its
        // media is disabled.
        if (stationListContent.stationList.size() == 0) {
            adViewHolder.enableBottomMedia();
        } else {
            adViewHolder.disableMedia();
        }
    }
}
