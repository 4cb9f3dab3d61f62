/*
 * Station detail screen for a list of stations passed in slot 0. The whole list goes to the
 * header, while the first element alone drives the city, the body list, the floating button, its
 * colour, the map and the nearby screen. It also writes the station's city into the shared
 * JieMetroCityDAO.currentCity, which other screens read.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.content.JieMetroStationDetailContent;
import com.evsafen.metro.content.JieMetroStationDetailListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

/**
 * @see JieUIActivity
 */
public class JieMetroStationDetailActivity extends JieUIActivity {
    private ArrayList<JieMetroStation> stationList = null;
    private JieMetroStationDetailContent stationDetailContent = null;
    private JieMetroStationDetailListContent stationDetailListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        loadInterstitialAd();
        setTitle("車站資訊");

        Object object = passObject.getObject(0);
        // Everything below reads stationList.get(0), so it needs a non-empty list.
        if (checkPassObjectNotNull(object)) {
            stationList = (ArrayList<JieMetroStation>) object;
            // Overwrites the shared current city; the route screen, for example, reads it to
            // choose between its timetable list and plain list.
            JieMetroCityDAO.currentCity = stationList.get(0).city;

            JiePrint.print(stationList.get(0).city);
            updateHeaderContentHeight(getToolbarHeight() + EvsaFenTools.dpToPx(150));
            stationDetailContent = new JieMetroStationDetailContent();
            stationDetailContent.stationList = stationList;
            addHeaderContent(stationDetailContent);

            stationDetailListContent = new JieMetroStationDetailListContent();
            stationDetailListContent.station = stationList.get(0);
            addBodyContent(stationDetailListContent);

            // The floating button opens the route query screen with the first station.
            enableFloatingActionButton(false, new JieCallback() {
                @Override
                public void onComplete(Object object, JiePassObject passObject) {
                    openActivity(JieMetroQueryRouteActivity.class, stationList.get(0));
                }
            });

            // The button colour comes from the station's color field through JieColor.getColor.
            updateFloatingActionButtonColor(JieColor.getColor(stationList.get(0).color));
        }
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("車站地圖", com.evsafen.ui.R.drawable.ic_map);
        addToolbarMenu("導航/街景與周邊服務", com.evsafen.ui.R.drawable.ic_directions);
    }

    @Override
    protected void clickToolbarMenu(int position, String label) {
        super.clickToolbarMenu(position, label);

        // Items are matched by label text, so these strings must equal the ones passed in
        // addToolbarMenu.
        if (label.equals("車站地圖")) {
            openActivity(JieMetroMapActivity.class, stationList.get(0));
        } else if (label.equals("導航/街景與周邊服務")) {
            openActivity(JieUINearbyActivity.class,JieMetroStationDAO.getStationCityLocation(stationList.get(0)));
        }
    }


    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // Ignores the given location and uses the city location of the first station.
        super.openHotelSiteActivity(JieMetroStationDAO.getStationCityLocation(stationList.get(0)));
    }
}
