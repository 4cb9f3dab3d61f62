/*
 * Robolectric tests of the favourite-routes screen. setUp stores two Kaohsiung favourites,
 * launches MainActivity and opens the favourites list. One test drags the newer row below the
 * older one, reopens the list to check the order was kept, and opens a route. The other test
 * deletes both rows with confirmation, checks storage and the empty-state text, and follows its
 * prompt to the route query screen.
 */
package com.evsafen.metro;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;

import com.evsafen.kaohsiungmetro.AppHost;
import com.evsafen.kaohsiungmetro.activity.MainActivity;
import com.evsafen.metro.activity.JieMetroQueryRouteActivity;
import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroFavoriteDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroFavorite;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A 1000 dp height keeps both rows on screen, since AppHost only sees views with a visible
 * rectangle.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class FavoriteTest {
    /**
     * Expected row titles for O1 → R16 and R11 → OT1.
     */
    private static final String A = "O1 西子灣 → R16 左營", B = "R11 高雄車站 → OT1 大寮";
    private AppHost host;

    @Before
    public void setUp() {
        // The city is set before station lookups.
        JieMetroCityDAO.currentCity = "Kaohsiung";
        JieMetroFavoriteDAO.insert(new JieMetroFavorite(JieMetroStationDAO.getStationBySid("O1"), JieMetroStationDAO.getStationBySid("R16")));
        // B is inserted last, and the list test expects it above A.
        JieMetroFavoriteDAO.insert(new JieMetroFavorite(JieMetroStationDAO.getStationBySid("R11"), JieMetroStationDAO.getStationBySid("OT1")));
        host = new AppHost();
        host.launch(MainActivity.class);
        host.click("最愛路線");
    }

    private String texts() {
        return String.join("|", host.texts());
    }

    @Test
    public void listReorderAndOpen() {
        // Each row shows its route, then the city label and the "路線查詢" text.
        assertTrue(texts(), texts().contains(B + "|高雄捷運|路線查詢|" + A + "|高雄捷運|路線查詢|"));
        View row = host.find(B);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        // The long click starts the drag; true means it was consumed.
        assertTrue(row.performLongClick());
        // The move is 1.5 row heights below the row's top, which is past A's row.
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, row.getHeight() * 1.5f, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Leaving and reopening reloads the list, so the new order must have been stored.
        host.back();
        host.click("最愛路線");
        assertTrue(texts(), texts().indexOf(A) < texts().indexOf(B));
        // The opened route's title keeps only the station names.
        assertEquals("西子灣 → 左營", host.click(A).getTitle());
    }

    @Test
    public void deleteModeToEmptyState() {
        // Chooses options-menu item id 1; the later taps on rows then ask for deletion.
        shadowOf(host.shown()).clickMenuItem(1);
        host.settle();
        host.click(A);
        // Confirms the dialog, then settle() lets the list refresh.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        host.settle();
        assertFalse(texts().contains(A));
        // Storage must now hold only B.
        assertEquals(1, JieMetroFavoriteDAO.getFavoriteList().size());
        host.click(B);
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        host.settle();
        assertTrue(JieMetroFavoriteDAO.getFavoriteList().isEmpty());
        assertTrue(texts().contains("目前沒有最愛路線"));
        // The empty-state prompt opens the route query screen.
        assertTrue(host.click("按此查詢") instanceof JieMetroQueryRouteActivity);
        // Back from the query lands on MainActivity, not on the favourites list.
        assertTrue(host.back() instanceof MainActivity);
    }
}
