/*
 * Exercises the route-query screen: picking and swapping stations, running a query, the query
 * history and clearing it, the nearest-station menu, and Taoyuan date and time selection. Each
 * test reaches JieMetroQueryRouteContent through the activity and reads its from and to labels.
 * Toasts, menus and dialogs are driven and checked through Robolectric shadows. setUp fixes the
 * static city and user location so every test starts from the same defaults.
 */
package com.evsafen.metro;

import static android.location.LocationManager.GPS_PROVIDER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.location.Location;
import android.location.LocationManager;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.activity.JieMetroRouteActivity;
import com.evsafen.metro.activity.JieMetroSelectorAcitvity;
import com.evsafen.metro.content.JieMetroQueryRouteContent;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroQueryDAO;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.vo.JieLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class QueryRouteTest {

    private final AppHost host = new AppHost();

    @Before
    public void setUp() {
        JieMetroCityDAO.currentCity = "Kaohsiung";
        // The user location is static and shared by all tests, so it is reset before each one.
        JieLocationTools.userLocation = new JieLocation("", "", 22.69, 120.31);
    }

    /**
     * Joins the from and to labels as from>to so that one assertion checks both ends.
     */
    private static String fromTo(JieMetroQueryRouteContent q) {
        return q.fromTextView.getText() + ">" + q.toTextView.getText();
    }

    /**
     * Clicks the view with this id on the top activity and returns whichever activity is on top
     * once pending work has settled.
     */
    private Activity tap(int id) {
        host.shown().findViewById(id).performClick();
        return host.settle();
    }

    @Test
    public void pickSwapQueryHistoryAndClear() {
        host.launch(MainActivity.class);
        JieMetroQueryRouteContent q = ((JieMetroQueryRouteActivity) host.click("捷運路線查詢")).queryRouteContent;
        // The screen opens with 左營 as from and 美麗島 as to; clicking the from label opens the
        // selector titled for choosing a departure station.
        assertEquals("左營>美麗島", fromTo(q));
        assertEquals("請選擇出發車站", host.click("左營").getTitle());
        host.click("O1 西子灣");
        assertEquals("西子灣>美麗島", fromTo(q));
        // The arrow swaps the from and to stations in place.
        tap(R.id.arrowImageView);
        assertEquals("美麗島>西子灣", fromTo(q));
        assertEquals("美麗島 → 西子灣", tap(R.id.floatingActionButton).getTitle());
        host.back();
        host.click("西子灣");
        host.click("O5 美麗島");
        // When both ends are the same station, the query screen stays open and shows a toast
        // instead of a route.
        assertEquals(JieMetroQueryRouteActivity.class, tap(R.id.floatingActionButton).getClass());
        assertEquals("出發與到達站不能相同喔！", ShadowToast.getTextOfLatestToast());
        // Only the successful query is recorded, so the history holds one entry, listed as its
        // numbered stations from → to.
        assertEquals(1, JieMetroQueryDAO.getQueryList().size());
        assertTrue(host.click("R10 美麗島 → O1 西子灣") instanceof JieMetroRouteActivity);
        assertEquals("美麗島 → 西子灣", host.shown().getTitle());
        host.back();
        // Reopening a route from the history must not add a second entry.
        assertEquals(1, JieMetroQueryDAO.getQueryList().size());
        // Menu item 0 clears the history only after its confirm dialog is accepted, and the empty
        // list then shows its placeholder row.
        shadowOf(host.shown()).clickMenuItem(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        assertEquals(0, JieMetroQueryDAO.getQueryList().size());
        host.find("目前沒有查詢記錄");
    }

    @Test
    public void nearestStation() {
        host.launch(MainActivity.class);
        JieMetroQueryRouteContent q = ((JieMetroQueryRouteActivity) host.click("捷運路線查詢")).queryRouteContent;
        // Without the location permission, menu item 1 only shows a toast.
        shadowOf(host.shown()).clickMenuItem(1);
        assertEquals("未開啟定位權限", ShadowToast.getTextOfLatestToast());
        // Granting the permission, enabling GPS and setting a last known location let the lookup
        // succeed, and the confirm dialog then accepts the proposed station.
        shadowOf(host.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = host.app.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(GPS_PROVIDER, true);
        Location location = new Location(GPS_PROVIDER);
        location.setLatitude(22.6216);
        location.setLongitude(120.2741);
        shadowOf(lm).setLastKnownLocation(GPS_PROVIDER, location);
        shadowOf(host.shown()).clickMenuItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.settle();
        // The location set above makes 西子灣 the from station, while the to station is unchanged.
        assertEquals("西子灣>美麗島", fromTo(q));
        // A second lookup reports that the current from station is already the nearest and does
        // not ask again.
        shadowOf(host.shown()).clickMenuItem(1);
        assertEquals("目前出發車站『西子灣』已經是目前最近的車站", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taoyuanDateAndTime() {
        JieActivity main = (JieActivity) host.launch(MainActivity.class);
        // currentCity is changed after launch, so the menu was built for Kaohsiung while the query
        // screen opens for Taoyuan, with a timetable title and date and time fields.
        JieMetroCityDAO.currentCity = "Taoyuan";
        main.openActivity(JieMetroQueryRouteActivity.class);
        JieMetroQueryRouteContent q = ((JieMetroQueryRouteActivity) host.settle()).queryRouteContent;
        assertEquals("時刻表查詢", host.shown().getTitle());
        JieMetroSelectorAcitvity s = (JieMetroSelectorAcitvity) host.click(q.date);
        // updateDate takes a zero-based month, so month 0 is January and the label reads
        // 2030/01/02.
        s.datePicker.updateDate(2030, 0, 2);
        host.click("確定");
        assertEquals("2030/01/02", q.dateTextView.getText().toString());
        // The time label is the stored time followed by a suffix, so the test clicks that full
        // text.
        s = (JieMetroSelectorAcitvity) host.click(q.time + " 出發");
        // Hour 7 and minute 5 are shown zero-padded as 07:05.
        s.timePicker.setHour(7);
        s.timePicker.setMinute(5);
        host.click("確定");
        assertEquals("07:05 出發", q.timeTextView.getText().toString());
    }
}
