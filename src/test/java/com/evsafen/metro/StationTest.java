/*
 * Tests station search and the station detail screen for Kaohsiung, and the in-app
 * first/last-train page for Taipei. Screens are opened from MainActivity by row label or through
 * openActivity with a station list, and results are read as the visible texts of the top activity.
 * Outside links are collected in host.outside, which lets the detail test check three station URLs
 * in click order.
 */
package com.evsafen.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.activity.JieMetroWebActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.vo.JieLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class StationTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        JieMetroCityDAO.currentCity = "Kaohsiung";
        // The user location is static, so it is reset before each test.
        JieLocationTools.userLocation = new JieLocation("", "", 22.69, 120.31);
    }

    /**
     * Idles the main looper first so that filtering posted to it has finished before the texts are
     * read.
     */
    private String texts() {
        shadowOf(Looper.getMainLooper()).idle();
        return host.texts().toString();
    }

    @Test
    public void search() {
        host.launch(MainActivity.class);
        host.click("捷運車站查詢");
        JieMetroSearchStationActivity s = (JieMetroSearchStationActivity) host.click("高雄捷運");
        assertEquals("捷運車站查詢", s.getTitle());
        // r1 matches numbers starting with R1, such as R11, but no O station.
        s.searchView.setQuery("r1", false);
        assertTrue(texts().contains("R11 高雄車站"));
        assertFalse(texts().contains("O1 西子灣"));
        // Menu item 0 opens a line picker; choosing item 1 puts that line's name into the search
        // view and lists only its stations.
        shadowOf(s).clickMenuItem(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("橘線", s.searchView.getQuery().toString());
        assertTrue(texts().contains("O1 西子灣"));
        assertFalse(texts().contains("R11"));
        // Submitting a query with no match shows the empty message.
        s.searchView.setQuery("xyz", true);
        assertTrue(texts().contains("查無此車站"));
        s.searchView.setQuery("美麗島", false);
        host.settle();
        assertTrue(host.click("R10 美麗島") instanceof JieMetroStationDetailActivity);
        // The R10 detail also lists the station's orange-line number, O5.
        assertTrue(texts().contains("O5 橘線"));
    }

    @Test
    public void detailRowsAndToolbar() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        main.openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParams("R10", "R10", "美麗島"));
        Activity d = host.settle();
        // The header joins the station name with each of its numbers and lines.
        assertTrue(texts().contains("美麗島, R10 紅線, O5 橘線"));
        host.click("列車時刻表");
        host.click("首末班車");
        host.click("詳細資訊");
        ArrayList<String> urls = new ArrayList<>();
        for (Intent intent : host.outside) urls.add(intent.getDataString());
        // Three rows open outside links carrying the station number, recorded in the order they
        // were tapped.
        assertEquals("[https://www.krtc.com.tw/Guide/train_times?n=R10, https://www.krtc.com.tw/Guide/first_and_last_train?KRTCStation=R10, https://www.krtc.com.tw/Guide/station_info?n=R10]", urls.toString());
        JieMetroQueryRouteActivity q = (JieMetroQueryRouteActivity) host.click("搭乘查詢");
        // This row opens the query screen with this station as from and 左營 as to.
        assertEquals("美麗島>左營", q.queryRouteContent.fromTextView.getText() + ">" + q.queryRouteContent.toTextView.getText());
        host.back();
        assertTrue(host.click("車站地址") instanceof JieMetroMapActivity);
        host.back();
        // The service row opens a page subtitled with the station name plus 站.
        assertEquals("美麗島站", host.click("查詢服務").getActionBar().getSubtitle());
        host.back();
        // Menu item 0 opens the map and item 1 opens the nearby screen.
        shadowOf(d).clickMenuItem(0);
        assertTrue(host.settle() instanceof JieMetroMapActivity);
        host.back();
        shadowOf(d).clickMenuItem(1);
        assertTrue(host.settle() instanceof JieUINearbyActivity);
        host.back();
        // The floating button opens the query screen with this station as from.
        d.findViewById(R.id.floatingActionButton).performClick();
        q = (JieMetroQueryRouteActivity) host.settle();
        assertEquals("美麗島", q.queryRouteContent.fromStation.name);
    }

    @Test
    public void taipeiFirstLastTrainInApp() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        main.openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParamsAndCity("086", "BL11", "西門", "Taipei"));
        host.settle();
        // For Taipei, the first/last-train row opens JieMetroWebActivity inside the app, so
        // nothing is added to host.outside.
        Activity web = host.click("首末班車");
        assertTrue(web instanceof JieMetroWebActivity);
        assertEquals("西門站", web.getActionBar().getSubtitle());
        assertTrue(host.outside.isEmpty());
    }
}
