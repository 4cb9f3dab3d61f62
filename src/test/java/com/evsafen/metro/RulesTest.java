/*
 * Checks the data rules of the station, query and route DAOs, mostly without driving screens. It
 * covers the ordering of same-named stations, station search, half-hour rounding of the current
 * time, the per-city query history limit, Taoyuan timetable parsing and filtering, route row
 * splitting, per-colour line shapes and the handling of a malformed station entry. Helpers turn
 * station lists and polylines into comma-joined strings so that one assertion compares a whole
 * list. currentCity is reset to Kaohsiung before each test because several tests switch it. The
 * stub server is stopped only if a test started one.
 */
package com.evsafen.metro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroRouteActivity;
import com.evsafen.metro.content.JieMetroRouteTimeTableListContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.data.city.JieMetroKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroTaoyuanDAO;
import com.evsafen.metro.vo.JieMetroQuery;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.stub.OperatorServer;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private OperatorServer server;

    @Before
    public void setUp() {
        JieMetroCityDAO.currentCity = "Kaohsiung";
    }

    @After
    public void tearDown() {
        // Only the timetable test starts a server, so server may be null here.
        if (server != null) server.stop();
        System.clearProperty("jie.http.server");
    }

    /**
     * Sorting the numbers makes the comparison independent of list order.
     */
    private static String numbers(List<JieMetroStation> stations) {
        return stations.stream().map(s -> s.number).sorted().collect(Collectors.joining(","));
    }

    /**
     * Lists the station names on the current city's polyline for one colour, in drawing order.
     */
    private static String line(String color) {
        return JieMetroStationDAO.getPolyLineMap().get(color).stream().map(l -> l.name).collect(Collectors.joining(","));
    }

    @Test
    public void sameNameStationsPutTheAskedNumberOrSidFirst() {
        // With an empty sid and number, the name 台北 finds both BL12 and R10.
        assertEquals("BL12,R10", numbers(JieMetroStationDAO.getStationListByParamsAndCity("", "", "台北", "Taipei")));
        // Each pair is a sid and its number. Asking by either one must put that station first; for
        // example, number R10 makes R10 the first of the two.
        for (String[] station : new String[][]{{"051", "BL12"}, {"151", "R10"}}) {
            assertEquals(station[1], JieMetroStationDAO.getStationListByParamsAndCity("", station[1], "台北車站", "Taipei").get(0).number);
            assertEquals(station[0], JieMetroStationDAO.getStationListByParamsAndCity(station[0], "", "台北", "Taipei").get(0).sid);
        }
    }

    @Test
    public void searchMatchesNumberAndNameOrTheWholeLine() {
        JieMetroCityDAO.currentCity = "Taipei";
        // Matching ignores case on the number, so bl1 finds BL11 and BL12, and l12台 is expected to
        // match across the end of the number and the start of the name.
        assertEquals("BL11,BL12", numbers(JieMetroStationDAO.queryStationList("bl1")));
        assertEquals("BL12", numbers(JieMetroStationDAO.queryStationList("l12台")));
        // A full line name returns that line's stations, but a partial line name returns nothing.
        assertEquals("R10", numbers(JieMetroStationDAO.queryStationList("淡水信義線")));
        assertEquals("", numbers(JieMetroStationDAO.queryStationList("淡水信義")));
    }

    @Test
    public void currentTimeRoundsDownToTheHalfHourAndStartsAtFive() {
        // The expected rule: up to hour 5 the time is 05:00, otherwise the minutes are floored to
        // 0 or 30. For example, 14:47 gives 14:30 and 04:10 gives 05:00.
        Supplier<String> rule = () -> {
            LocalTime now = LocalTime.now();
            return now.getHour() <= 5 ? "05:00" : String.format("%02d:%02d", now.getHour(), now.getMinute() / 30 * 30);
        };
        // The rule is evaluated before and after the call, so crossing a half-hour boundary during
        // the call still matches one of the two values.
        String before = rule.get(), time = JieMetroQueryDAO.getCurrentTime();
        assertTrue(time, time.equals(before) || time.equals(rule.get()));
    }

    @Test
    public void queryHistoryKeepsTenPerCityAndMovesRepeatsToTop() {
        // k and t are the Kaohsiung and Taipei station lists; the Taipei query is inserted first
        // to show that the limit applies per city.
        ArrayList<JieMetroStation> k = JieMetroStationDAO.getStationList("Kaohsiung"), t = JieMetroStationDAO.getStationList("Taipei");
        JieMetroQueryDAO.insertQuery(t.get(0), t.get(1));
        // The pairs are (i%6, (i+1+i/6)%6). i=0..5 gives (0,1) through (5,0) and i=6..10 gives
        // (0,2) through (4,0), so there are 11 distinct Kaohsiung pairs.
        for (int i = 0; i < 11; i++) JieMetroQueryDAO.insertQuery(k.get(i % 6), k.get((i + 1 + i / 6) % 6));
        ArrayList<JieMetroQuery> queries = JieMetroQueryDAO.getQueryList();
        // Only the newest ten remain: (4,0) from i=10 is first, (1,2) from i=1 is last, and (0,1)
        // has been dropped.
        assertEquals(10, queries.size());
        assertEquals(k.get(4).sid + k.get(0).sid, queries.get(0).fromStationSid + queries.get(0).toStationSid);
        assertEquals(k.get(1).sid + k.get(2).sid, queries.get(9).fromStationSid + queries.get(9).toStationSid);
        // Inserting (1,2) again moves it to the top without growing the list, so (2,3) becomes the
        // last entry.
        JieMetroQueryDAO.insertQuery(k.get(1), k.get(2));
        queries = JieMetroQueryDAO.getQueryList();
        assertEquals(10, queries.size());
        assertEquals(k.get(1).sid + k.get(2).sid, queries.get(0).fromStationSid + queries.get(0).toStationSid);
        assertEquals(k.get(2).sid + k.get(3).sid, queries.get(9).fromStationSid + queries.get(9).toStationSid);
        // The Taipei entry survives the Kaohsiung trimming and is listed once the city is
        // switched.
        JieMetroCityDAO.currentCity = "Taipei";
        assertEquals(t.get(1).sid, JieMetroQueryDAO.getQueryList().get(0).toStationSid);
    }

    @Test
    public void taoyuanTimetableIsParsedAndFilteredFromTheAskedTime() {
        server = OperatorServer.start(0);
        System.setProperty("jie.http.server", "http://127.0.0.1:" + server.port());
        JieMetroRoute[] routes = new JieMetroRoute[2];
        for (int i = 0; i < 2; i++) {
            // n is an effectively final copy of i so that the anonymous callback can use it.
            int n = i;
            // Two queries from A1 to A13 on the same date, at 08:00 and at 23:50, both run before
            // idle and are stored in routes by index.
            JieMetroTaoyuanDAO.queryTimeTableRoute(JieMetroStationDAO.getStationBySidAndCity("A1", "Taoyuan"), JieMetroStationDAO.getStationBySidAndCity("A13", "Taoyuan"),
                    "2025/01/06", n == 0 ? "08:00" : "23:50", new JieResponse() {
                        @Override
                        public void onSuccess(Object route, JiePassObject passObject) {
                            routes[n] = (JieMetroRoute) route;
                        }
                    });
        }
        AppHost.idle();
        // data holds #-separated trains, each with type, departure, arrival and duration, starting
        // from the asked time; for example, 08:00 to 08:38 is 00:38.
        assertTrue(routes[0].data, routes[0].data.startsWith("直達車,08:00,08:38,00:38#普通車,08:15,09:05,00:50#直達車,08:30,"));
        assertEquals("140,70,56,目前搜尋：2025/01/06 08:00 出發", routes[0].priceA + "," + routes[0].priceB + "," + routes[0].priceC + "," + routes[0].time);
        // At 23:50 no trains remain, so data is empty while the full fare is still 140.
        assertEquals(",140", routes[1].data + "," + routes[1].priceA);

        // A fresh AppHost hosts the list content so that update can build its rows; with time set
        // to 08:30 the earlier trains are dropped and the 08:30 express comes first.
        JieUIActivity main = (JieUIActivity) new AppHost().launch(MainActivity.class);
        JieMetroRouteTimeTableListContent list = new JieMetroRouteTimeTableListContent();
        main.addBodyContent(list);
        list.route = routes[0];
        list.time = "08:30";
        list.update();
        assertEquals("直達車,08:30,09:08,00:38", list.getItem(0));
    }

    @Test
    public void routeRowsSplitStationFromStepMarker() {
        AppHost host = new AppHost();
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        StringBuilder steps = new StringBuilder();
        // Both routes start at sid 051 in Taipei, and currentCity is set before each lookup by
        // sid.
        for (String to : new String[]{"033", "151"}) {
            JieMetroCityDAO.currentCity = "Taipei";
            main.openActivity(JieMetroRouteActivity.class, JieMetroStationDAO.getStationBySid("051"), JieMetroStationDAO.getStationBySid(to));
            ViewGroup body = ((JieUIActivity) host.settle()).bodyLayout;
            // The rows sit three ViewGroups below the body. Rows tagged with a
            // JieUIListItemViewHolder are the steps, and a hidden description is recorded as
            // empty.
            ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) body.getChildAt(0)).getChildAt(0)).getChildAt(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).getTag() instanceof JieUIListItemViewHolder row) {
                    steps.append(row.titleTextView.getText()).append('|').append(row.descTextView.getVisibility() == View.VISIBLE ? row.descTextView.getText() : "").append('\n');
                }
            }
            host.back();
        }
        // A numbered station keeps its number in the title, an unnumbered transfer stop shows only
        // its name, and the last station of a route has no step text.
        assertTrue(steps.toString(), steps.toString().startsWith("BL12 台北車站|搭乘淡水信義線（往象山）\n中正紀念堂|換乘松山新店線（往新店）\n"
                + "G03 七張|換乘小碧潭支線（往小碧潭）\nG03A 小碧潭|\nBL12 台北車站|轉乘淡水信義線\n"));
    }

    @Test
    public void stationFixesShapeTheDrawnLines() {
        JieMetroCityDAO.currentCity = "Taipei";
        // In Taipei, the #8BC34A polyline runs from 小碧潭站 to 七張站, and the other two colours each
        // hold a single station in this data.
        assertEquals("小碧潭站,七張站", line("#8BC34A"));
        assertEquals("七張站", line("#008659"));
        assertEquals("大橋頭站", line("#FF9901"));
        JieMetroCityDAO.currentCity = "Kaohsiung";
        assertEquals("西子灣站,美麗島站,大寮站", line("#FF9900"));
        // The light-rail line starts and ends at 籬仔內站, which closes the loop; this matches the 5
        // points expected by the map test.
        assertEquals("籬仔內站,夢時代站,駁二大義站,哈瑪星站,籬仔內站", line("#8BC34A"));
        // order is set per station: A14a has 15 and A13 has 13.
        assertEquals(15, JieMetroStationDAO.getStationBySidAndCity("A14a", "Taoyuan").order);
        assertEquals(13, JieMetroStationDAO.getStationBySidAndCity("A13", "Taoyuan").order);
    }

    @Test
    public void badStationEntryDropsTheStationsAfterIt() throws Exception {
        // parseStationList is private and static, so it is reached by reflection and invoked with
        // a null target.
        Method parse = JieMetroKaohsiungDAO.class.getDeclaredMethod("parseStationList", String.class);
        parse.setAccessible(true);
        // A template for one valid station entry, in which %d fills in the number.
        String station = "{\"StationID\":\"R%d\",\"StationName\":{\"Zh_tw\":\"站\"},\"StationAddress\":\"\",\"StationPosition\":{\"PositionLon\":120.3,\"PositionLat\":22.6}}";
        // The list is R10, an empty object, then R11. Only R10 comes back, so the entries after
        // the bad one are lost rather than skipped over.
        assertEquals("R10", numbers((List<JieMetroStation>) parse.invoke(null, "[" + String.format(station, 10) + ",{}," + String.format(station, 11) + "]")));
    }
}
