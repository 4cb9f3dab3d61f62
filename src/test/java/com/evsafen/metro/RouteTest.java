/*
 * Tests the route result screen, both for bundled Kaohsiung data and for routes fetched over HTTP,
 * covering fares, steps, the Taoyuan timetable, the favourite toggle and the error view. setUp
 * starts an OperatorServer on a free port and points the jie.http.server system property at it.
 * tearDown stops the server and clears the property, so no test inherits the address. route()
 * opens the query screen for a city, sets the stations and an 08:00 time directly on the content,
 * and taps the query button. label, menu and confirm read and drive the first options-menu item
 * and the latest alert dialog.
 */
package com.evsafen.metro;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroStationDetailActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.stub.OperatorServer;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JiePassObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class RouteTest {
    private AppHost host;
    private OperatorServer server;

    @Before
    public void setUp() {
        JieMetroCityDAO.currentCity = "Kaohsiung";
        host = new AppHost();
        // Port 0 asks for any free port, and the port actually bound is read back to build the
        // URL.
        server = OperatorServer.start(0);
        System.setProperty("jie.http.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("jie.http.server");
    }

    private Activity route(String city, String from, String to) {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        // The city is set only after MainActivity is up, so only the query screen and the screens
        // after it use the requested city.
        JieMetroCityDAO.currentCity = city;
        main.openActivity(JieMetroQueryRouteActivity.class);
        JieMetroQueryRouteActivity query = (JieMetroQueryRouteActivity) host.settle();
        // The stations are set by sid on the content instead of through the selector, and the time
        // is fixed at 08:00 so the timetable output can be predicted.
        query.queryRouteContent.fromStation = JieMetroStationDAO.getStationBySid(from);
        query.queryRouteContent.toStation = JieMetroStationDAO.getStationBySid(to);
        query.queryRouteContent.time = "08:00";
        query.findViewById(R.id.floatingActionButton).performClick();
        return host.settle();
    }

    private static String label(Activity activity) {
        // A fresh RoboMenu is filled by onCreateOptionsMenu on each call, so the title reflects
        // the activity's current favourite state.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu.getItem(0).getTitle().toString();
    }

    private void menu(Activity activity) {
        // Clicking item 0 toggles the favourite, and settle lets any dialog or screen it opens
        // appear.
        shadowOf(activity).clickMenuItem(0);
        host.settle();
    }

    private Activity confirm() {
        // Presses the positive button of the latest dialog and returns the top activity
        // afterwards, which may be a newly opened screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        return host.settle();
    }

    @Test
    public void bundledRouteOpensStationsAndTogglesFavorite() {
        Activity route = route("Kaohsiung", "O1", "R16");
        assertEquals("西子灣 → 左營", route.getTitle());
        String texts = String.join("|", host.texts());
        // The rows are joined with | and matched as one string. The transfer row may carry either
        // O5 or R10, and .* skips any rows in between.
        assertTrue(texts, texts.matches("全票\\|\\$35\\|學生票\\|\\$28\\|敬老愛心\\|\\$18\\|站間行駛時間：24分鐘\\|.*"
                + "O1 西子灣\\|搭乘橘線（往大寮）\\|車站資訊\\|(O5|R10) 美麗島\\|換乘紅線（往南岡山）\\|車站資訊\\|R16 左營\\|車站資訊\\|.*"));

        assertTrue(host.click("R16 左營") instanceof JieMetroStationDetailActivity);
        assertTrue(host.texts().contains("左營"));
        // Going back from the station detail must return the same route instance.
        assertSame(route, host.back());

        assertEquals("加入最愛路線", label(route));
        // Adding a favourite takes effect at once, and one favourite is stored.
        menu(route);
        assertEquals("取消最愛路線", label(route));
        assertEquals(1, JieMetroFavoriteDAO.getFavoriteList().size());
        // Removing asks first: the label stays unchanged until the dialog is confirmed, after
        // which the favourite list is empty.
        menu(route);
        assertEquals("取消最愛路線", label(route));
        confirm();
        assertEquals("加入最愛路線", label(route));
        assertTrue(JieMetroFavoriteDAO.getFavoriteList().isEmpty());
    }

    @Test
    public void taoyuanTimetableAndFavoriteRemovedElsewhere() {
        Activity route = route("Taoyuan", "A1", "A12");
        String texts = String.join("|", host.texts());
        // The header lists three fares with their ticket kinds, then the searched date and time;
        // the expected date is today because route() sets only the time.
        assertTrue(texts, texts.startsWith("全票|$130|單程\n優待票|$65|兒童\n單程優待票|$52|目前搜尋：" + JieDateTools.getTodayString("yyyy/MM/dd") + " 08:00 出發|"));
        // Each train row gives departure → arrival, the travel minutes and the train type; for
        // example, 08:00 to 08:35 is 35 minutes.
        assertTrue(texts, texts.contains("|08:00發車 → 08:35抵達|行車時間：35分|直達車|")
                && texts.contains("|08:15發車 → 09:01抵達|行車時間：46分|普通車|"));

        // Here, confirming after adding leads to the favourites screen, where menu item 1, a tap
        // on the route's row and another confirm remove it.
        menu(route);
        Activity favorites = confirm();
        shadowOf(favorites).clickMenuItem(1);
        host.settle();
        host.click("A1 台北車站 → A12 機場第一航廈");
        confirm();
        // After returning to the same route instance, the label must again offer to add the route.
        assertSame(route, host.back());
        assertEquals("加入最愛路線", label(route));
    }

    @Test
    public void failedQueriesShowErrorWithRouteMapButton() {
        // With the server stopped, the Taoyuan query fails and the error view offers a route-map
        // button that opens an outside image link.
        server.stop();
        route("Taoyuan", "A1", "A12");
        host.click("查詢路網圖");
        assertEquals("https://www.tymetro.com.tw/tymetro-new/tw/_images/travel-guide/road_02-1_big.png", host.outside.get(0).getDataString());

        // Passing the same station name as both from and to through the extras also ends on the
        // no-route message.
        host.launch(new Intent(host.app, MainActivity.class).putExtra("0", "美麗島").putExtra("1", "美麗島").putExtra("2", "Kaohsiung"));
        assertTrue(host.texts().containsAll(List.of("目前暫時查無路線", "查詢路網圖")));
    }

    @Test
    public void serverRouteQueries() {
        List<JieMetroRoute> routes = new ArrayList<>();
        // Collects each successful route in call order, and any failure fails the test.
        JieResponse response = new JieResponse() {
            @Override
            public void onSuccess(Object route, JiePassObject passObject) {
                routes.add((JieMetroRoute) route);
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                fail(message);
            }
        };
        // AppHost.idle after each query lets its callback run before the next call, which keeps
        // routes in the expected order.
        JieMetroTaipeiDAO.queryRouteFromServer(JieMetroStationDAO.getStationBySidAndCity("051", "Taipei"), JieMetroStationDAO.getStationBySidAndCity("086", "Taipei"), response);
        AppHost.idle();
        ArrayList<JieMetroStation> taichung = JieMetroTaichungDAO.getStationList();
        JieMetroTaichungDAO.queryRouteFromServer(taichung.get(0), taichung.get(2), response);
        AppHost.idle();
        JieMetroTaichungDAO.queryRouteFromServer(taichung.get(2), taichung.get(0), response);
        AppHost.idle();
        // A query with the same station at both ends still succeeds, but its data is the text
        // null.
        JieMetroTaichungDAO.queryRouteFromServer(taichung.get(2), taichung.get(2), response);
        AppHost.idle();
        String[] expected = {"台北車站 西門 20 12 8 站間行駛時間：4分鐘 台北車站搭乘板南線=>西門",
                "北屯總站 市政府 36 32 18 站間行駛時間：17分鐘 北屯總站搭乘綠線（往高鐵臺中站）=>市政府",
                "市政府 北屯總站 36 32 18 站間行駛時間：17分鐘 市政府搭乘綠線（往北屯總站）=>北屯總站"};
        for (int i = 0; i < 3; i++) {
            JieMetroRoute r = routes.get(i);
            // Compares the two names, the three prices, the time line and the step data, where =>
            // joins the boarding step to the destination.
            assertEquals(expected[i], String.join(" ", r.fromStationName, r.toStationName, r.priceA, r.priceB, r.priceC, r.time, r.data));
        }
        assertEquals("null", routes.get(3).data);
    }
}
