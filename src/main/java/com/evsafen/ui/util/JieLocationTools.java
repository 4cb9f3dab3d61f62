/*
 * Keeps one shared location, userLocation, which starts at a fixed city entry and is replaced by
 * device fixes. getLocation() checks permission and the enabled providers, answers at once with a
 * last-known fix when there is one, and then keeps one listener answering each update until
 * stopUpdate(). The distance and text helpers read userLocation at call time, so they work before
 * any fix using the starting entry.
 */
package com.evsafen.ui.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import com.evsafen.ui.activity.JieActivity;
import com.evsafen.ui.data.JieTaiwanCityLocationDAO;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;

/** The device location from LocationManager; distances in great-circle kilometres. */
public class JieLocationTools {
    public static JieLocation userLocation = JieTaiwanCityLocationDAO.getTaiwanCityLocationByName("臺北");
    /**
     * The only registered listener; getLocation() replaces it and stopUpdate() clears it.
     */
    private static LocationListener listener;

    private static LocationManager manager() {
        return (LocationManager) JieActivity.getAppContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** Answers "lastLocation" with the first fix (last known, else the first update), then "changedLocation" on each later update until stopUpdate(). */
    public static void getLocation(JieResponse response) {
        // Dropping the previous listener first keeps repeated calls from stacking registrations.
        stopUpdate();
        Context context = JieActivity.getAppContext();
        // Failure needs both permissions to be denied, so coarse access alone is enough.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            response.onFailure("未開啟定位權限");
            return;
        }
        LocationManager manager = manager();
        ArrayList<String> providers = new ArrayList<>();
        // GPS is listed before the network provider, so its last fix wins when both have one.
        for (String p : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (manager.isProviderEnabled(p)) providers.add(p);
        }
        if (providers.isEmpty()) {
            response.onFailure("未開啟定位服務");
            return;
        }
        Location last = null;
        // Keeps the first non-null last-known fix in provider order.
        for (String p : providers) {
            if (last == null) last = manager.getLastKnownLocation(p);
        }
        // This is a one-element array so the lambda can change it. With a last-known fix, every
        // update reports "changedLocation"; without one, the first update reports "lastLocation".
        boolean[] answered = {last != null};
        listener = location -> {
            update(location);
            response.onSuccess(answered[0] ? "changedLocation" : "lastLocation");
            answered[0] = true;
        };
        // A zero minimum time and distance deliver every fix from each enabled provider, on the
        // main looper.
        for (String p : providers) manager.requestLocationUpdates(p, 0, 0, listener, Looper.getMainLooper());
        if (last != null) {
            update(last);
            response.onSuccess("lastLocation");
        }
    }

    public static void stopUpdate() {
        if (listener != null) manager().removeUpdates(listener);
        listener = null;
    }

    private static void update(Location location) {
        // Assigns a new object rather than changing the old one, so callers holding the previous
        // reference keep the old coordinates.
        userLocation = new JieLocation("目前位置", "", location.getLatitude(), location.getLongitude());
    }

    /** Haversine, in km. */
    public static double getDistanceBetween(double lat1, double lng1, double lat2, double lng2) {
        // Example: one degree of latitude at the same longitude gives dLat ≈ 0.017453 rad.
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        // Continuing the example, a ≈ 7.6e-5, asin(sqrt(a)) ≈ 0.0087266, and 6371 × 2 × 0.0087266
        // ≈ 111.2 km.
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    public static double getDistanceFromUser(double lat, double lng) {
        return getDistanceBetween(userLocation.lat, userLocation.lng, lat, lng);
    }

    public static String getDistanceString(double km) {
        // Examples: 0.4567 km gives "457公尺" and 1.26 km gives "1.3公里".
        return km < 1 ? Math.round(km * 1000) + "公尺" : String.format("%.1f公里", km);
    }

    /** Walking at 5 km/h, at least one minute. */
    public static String getWalkTimeString(double km) {
        // Examples: 2 km gives 2/5×60 = 24 minutes; 0.03 km gives 0.36, which rounds to 0 and is
        // raised to 1.
        return "步行約" + Math.max(1, Math.round(km / 5 * 60)) + "分鐘";
    }

    public static String getDistanceAndWalkTimeString(double km) {
        return getDistanceString(km) + "，" + getWalkTimeString(km);
    }
}
