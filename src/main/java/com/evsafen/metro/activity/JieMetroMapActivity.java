/*
 * Shows the current city's stations and lines on a Google map and opens a station's detail screen
 * when its marker is tapped. initView puts a MapView into the body, forwards onCreate to it and
 * asks for the map asynchronously. onMapReady then adds one marker per station, tagged with its
 * JieMetroStation, and one polyline per entry of the polyline map. It also moves the camera and
 * sets the tap listener. The station passed in slot 0, when present, decides the centre; otherwise
 * the user's stored location does.
 */
package com.evsafen.metro.activity;

import com.evsafen.metro.data.JieMetroCityDAO;
import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieLocation;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Map;

/**
 * The current city's stations (with linked systems) as circle markers and its lines, centred on the
 * passed station or on the user. A marker's tap opens its station detail.
 */
public class JieMetroMapActivity extends JieUIActivity implements OnMapReadyCallback {

    public MapView mapView = null;
    private JieMetroStation station = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle("捷運地圖");
        // The subtitle names the city only when it differs from the default city.
        if (!JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
            setSubtitle(JieMetroCityDAO.getCityLabel(JieMetroCityDAO.currentCity));
        }
        station = (JieMetroStation) passObject.getObject(0);
        mapView = new MapView(this);
        bodyLayout.addView(mapView);
        // A MapView needs its host's lifecycle calls forwarded, and onCreate must come before
        // getMapAsync.
        mapView.onCreate(null);
        mapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view resumes along with the activity.
        mapView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        for (JieMetroStation mapStation : JieMetroStationDAO.getMapStationList(JieMetroCityDAO.currentCity)) {
            // The tag carries the station object so the click listener can read it back from the
            // marker.
            googleMap.addMarker(new MarkerOptions()
                    .position(new LatLng(mapStation.lat, mapStation.lng))
                    .title(mapStation.number + " " + mapStation.name)
                    .icon(BitmapDescriptorFactory.fromBitmap(JieMetroStationDAO.getStationNameCircleTextViewBitmap(this, mapStation))))
                    .setTag(mapStation);
        }
        // Each key is given to JieColor.getColor as the line colour, and the points are joined in
        // list order with a 4 dp stroke.
        for (Map.Entry<String, ArrayList<JieLocation>> line : JieMetroStationDAO.getPolyLineMap().entrySet()) {
            PolylineOptions polylineOptions = new PolylineOptions().color(JieColor.getColor(line.getKey())).width(EvsaFenTools.dpToPx(4));
            for (JieLocation location : line.getValue()) {
                polylineOptions.add(new LatLng(location.lat, location.lng));
            }
            googleMap.addPolyline(polylineOptions);
        }
        // With a station, the camera centres on that station's location; with none, it centres on
        // the user's stored location, at zoom 14.
        JieLocation center = station != null ? JieMetroStationDAO.getStationCityLocation(station) : JieLocationTools.userLocation;
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.lat, center.lng), 14));
        // Returning true consumes the tap, so the map's own marker behaviour does not run as well.
        googleMap.setOnMarkerClickListener(marker -> {
            JieMetroStation markerStation = (JieMetroStation) marker.getTag();
            // The detail screen receives, in slot 0, the list of stations that match this marker's
            // sid, number, name and city.
            openActivity(JieMetroStationDetailActivity.class, JieMetroStationDAO.getStationListByParamsAndCity(
                    markerStation.sid, markerStation.number, markerStation.name, markerStation.city));
            return true;
        });
    }
}
