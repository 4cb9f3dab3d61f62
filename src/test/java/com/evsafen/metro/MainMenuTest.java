/*
 * Drives the main menu through AppHost under Robolectric and checks that each menu row, each set
 * of launch extras and each city-picker mode opens the expected screen and sets
 * JieMetroCityDAO.currentCity to the expected value. Each test starts from MainActivity, taps rows
 * by their visible label with host.click and returns with host.back. Links that leave the app are
 * read afterwards from host.outside, in the order they were fired. JieMetroCityDAO.currentCity is
 * a static shared by all tests, so setUp resets it before each one. The map and nearby tests open
 * their screens through JieActivity.openActivity, passing a station looked up by number and name.
 */
package com.evsafen.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroCityActivity;
import com.evsafen.metro.activity.JieMetroFavoriteActivity;
import com.evsafen.metro.activity.JieMetroMapActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroRouteActivity;
import com.evsafen.metro.activity.JieMetroSearchStationActivity;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainMenuTest {

    /**
     * JUnit creates a new test instance for each test method, so each test gets its own AppHost
     * and no screens carry over from an earlier test.
     */
    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        // Both the current city and the default city are reset, because the light-rail row below
        // switches currentCity to LightKaohsiung and the static value would otherwise leak into
        // later tests.
        JieMetroCityDAO.currentCity = JieMetroCityDAO.defaultCity = "Kaohsiung";
    }

    @Test
    public void mainMenuRowsOpenTheirScreens() {
        host.launch(MainActivity.class);
        // Each pair is a row label and the activity class that clicking it must bring to the
        // front; host.back after each click returns to the menu so the next label can be found.
        Object[][] rows = {{"捷運路線查詢", JieMetroQueryRouteActivity.class}, {"最愛路線", JieMetroFavoriteActivity.class},
                {"捷運地圖查詢", JieMetroMapActivity.class}, {"路線規劃", JieUINearbyActivity.class}, {"預訂飯店住宿", JieUIHotelSiteActivity.class}};
        for (Object[] row : rows) {
            assertEquals(row[1], host.click((String) row[0]).getClass());
            host.back();
        }
        // The light-rail row opens the same route-query screen, so the switch of currentCity to
        // LightKaohsiung is what tells the two rows apart.
        assertEquals(JieMetroQueryRouteActivity.class, host.click("輕軌路線查詢").getClass());
        assertEquals("LightKaohsiung", JieMetroCityDAO.currentCity);
        host.back();
        // This row opens a picker titled like the row, which must list both the metro and the
        // light-rail system.
        assertEquals("捷運車站查詢", host.click("捷運車站查詢").getTitle().toString());
        assertTrue(host.texts().containsAll(List.of("高雄捷運", "高雄輕軌")));
        host.back();
        // Both rows leave the app, so their intents land in host.outside in click order: index 0
        // is the network map image and index 1 is a market details URI for this app's package.
        host.click("捷運路網圖");
        host.click("更多應用程式");
        assertEquals("https://www.krtc.com.tw/Content/userfiles/images/guide-map.jpg", host.outside.get(0).getDataString());
        assertEquals("market://details?id=com.evsafen.kaohsiungmetro", host.outside.get(1).getDataString());
        // The menu's floating action button is also expected to open the route-query screen.
        host.shown().findViewById(com.evsafen.ui.R.id.floatingActionButton).performClick();
        assertEquals(JieMetroQueryRouteActivity.class, host.settle().getClass());
    }

    @Test
    public void extrasOpenTheRouteOnlyWhenBothNamesMatch() {
        // Extras 0 and 1 are the from and to station names and extra 2 is the city; when both
        // names resolve, the menu forwards straight to the route, titled from → to.
        Activity route = host.launch(new Intent(host.app, MainActivity.class)
                .putExtra("0", "夢時代").putExtra("1", "哈瑪星").putExtra("2", "LightKaohsiung"));
        assertEquals(JieMetroRouteActivity.class, route.getClass());
        assertEquals("夢時代 → 哈瑪星", route.getTitle().toString());
        // The test expects no screen beneath the route after going back.
        assertNull(host.back());
        // Without "2" the city is Taipei, where these names match nothing.
        assertEquals(MainActivity.class, host.launch(new Intent(host.app, MainActivity.class)
                .putExtra("0", "西子灣").putExtra("1", "左營")).getClass());
        // When the names don't resolve, the menu stays on screen and its rows can still be found.
        host.find("捷運路線查詢");
    }

    @Test
    public void cityPickerModesOpenTheirScreenForTheTappedCity() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        // cities is the list passed to the picker; labels, keys and screens are indexed by mode,
        // so in mode m the test taps labels[m] and expects screens[m] to open and currentCity to
        // become keys[m].
        String[] cities = {"Taipei", "Taoyuan", "Taichung", "Kaohsiung", "LightKaohsiung", "NewTaipeiDanhai", "NewTaipeiAnkeng"};
        String[] labels = {"桃園機場捷運", "台中捷運", "高雄輕軌", "台北捷運"};
        String[] keys = {"Taoyuan", "Taichung", "LightKaohsiung", "Taipei"};
        Class<?>[] screens = {JieMetroQueryRouteActivity.class, JieMetroCityActivity.class, JieMetroMapActivity.class, JieMetroSearchStationActivity.class};
        for (int mode = 0; mode < 4; mode++) {
            // openActivity passes the mode and the city list; settle lets the picker reach the
            // front before its row is clicked.
            main.openActivity(JieMetroCityActivity.class, mode, cities);
            host.settle();
            assertEquals(screens[mode], host.click(labels[mode]).getClass());
            assertEquals(keys[mode], JieMetroCityDAO.currentCity);
        }
        // The first outside link fired during the loop is expected to be a network map image.
        assertEquals("https://www.tmrt.com.tw/static/img/metro-life/map/map.jpg", host.outside.get(0).getDataString());
    }

    @Test
    public void mapShowsBothKaohsiungSystemsCentredOnTheStation() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        // Station R16 左營 is looked up by number and name and passed as the station to centre the
        // map on.
        main.openActivity(JieMetroMapActivity.class, JieMetroStationDAO.getStationListByParams("R16", "R16", "左營").get(0));
        GoogleMap map = ((JieMetroMapActivity) host.settle()).mapView.getMap();
        // Markers from both Kaohsiung systems total 11. The polylines are collected by colour with
        // their point counts: the red and orange lines have 3 points each and the light-rail line
        // has 5.
        assertEquals(11, map.getMarkers().size());
        Map<Integer, Integer> lines = new HashMap<>();
        for (Polyline line : map.getPolylines()) lines.put(line.getColor(), line.getPoints().size());
        assertEquals(Map.of(Color.parseColor("#FD5B56"), 3, Color.parseColor("#FF9900"), 3, Color.parseColor("#8BC34A"), 5), lines);
        // The camera target must equal the station's coordinates to within 1e-9 degrees.
        assertEquals(22.687264, map.getCamera().target.latitude, 1e-9);
        assertEquals(120.307467, map.getCamera().target.longitude, 1e-9);
        // Clicking the light-rail C14 marker opens its detail screen, whose rows name the
        // light-rail system.
        for (Marker marker : map.getMarkers()) {
            if (marker.getTitle().equals("C14 哈瑪星")) map.clickMarker(marker);
        }
        assertEquals(JieMetroStationDetailActivity.class, host.settle().getClass());
        host.find("C14 高雄輕軌");
    }

    @Test
    public void nearbyAndHotelLoadMapsAtTheirLocation() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        JieMetroStation zuoying = JieMetroStationDAO.getStationListByParams("R16", "R16", "左營").get(0);
        // getStationCityLocation turns the station into the location handed to the nearby screen,
        // whose web view must load a URL ending with that station's coordinates as the
        // destination.
        main.openActivity(JieUINearbyActivity.class, JieMetroStationDAO.getStationCityLocation(zuoying));
        // The web view is the first child of the first child of bodyLayout, so this cast chain
        // depends on that layout.
        WebView web = (WebView) ((ViewGroup) ((JieUIActivity) host.settle()).bodyLayout.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("destination=22.687264,120.307467"));
        host.back();
        // The hotel row is tapped on the favourite-routes screen, and its URL carries fixed
        // coordinates rather than a station's.
        host.click("最愛路線");
        web = (WebView) ((ViewGroup) ((JieUIActivity) host.click("預訂飯店住宿")).bodyLayout.getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("hotels/@22.6203,120.312,"));
    }
}
