/*
 * Turns one light rail line's bundled files into stations, routes and map points. getStationList
 * parses the station JSON on first call and keeps the list. queryRoute runs inside a JieLoader:
 * its load method scans the route lines, which are read once, for the two station names. Its
 * complete method then reports the matched route, or a failure message, through the response.
 * getPolyLineMap builds a new map on each call from the ordered station list.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLoader;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One New Taipei light rail line, read from MetroStation<city>.json (the light rail station
 * format) and MetroRoute<city>.data; both lists are cached after first use.
 */
class JieMetroNewTaipeiLine {
    /**
     * city is both the file-name suffix and every station's city key; line and color are copied
     * into every station.
     */
    private final String city, line, color;
    private ArrayList<JieMetroStation> stationList;
    private ArrayList<String> routeJSONDataList;

    JieMetroNewTaipeiLine(String city, String line, String color) {
        this.city = city;
        this.line = line;
        this.color = color;
    }

    ArrayList<JieMetroStation> getStationList() {
        // The list is created before parsing, so if parsing throws, the stations read so far stay
        // cached and the file is never read again.
        if (stationList == null) {
            stationList = new ArrayList<>();
            try {
                // The file's top level is a JSON array with one object per station.
                for (JieJSONObject object : new JieJSONObject(JieIOTools.readAssets("MetroStation" + city + ".json")).getJSONArrayList()) {
                    JieMetroStation station = new JieMetroStation();
                    station.city = city;
                    station.sid = object.getString("StationID");
                    // The number is the ID itself, so both fields show the same code.
                    station.number = station.sid;
                    station.name = object.getObject("StationName").getString("Zh_tw");
                    station.line = line;
                    station.color = color;
                    station.address = object.getString("StationAddress");
                    // "V05" gives 5. The station URLs stay "", so the detail screen hides those rows.
                    station.order = Integer.parseInt(station.sid.replaceAll("\\D", ""));
                    // PositionLat goes to lat and PositionLon goes to lng.
                    station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                    station.lng = object.getObject("StationPosition").getDouble("PositionLon");
                    stationList.add(station);
                }
            } catch (Exception e) {
                JiePrint.print(e);
            }
        }
        return stationList;
    }

    private ArrayList<String> getRouteJSONDataList() {
        if (routeJSONDataList == null) {
            // Each entry is one route as a line of JSON text, and the list is kept for later
            // queries.
            routeJSONDataList = new JieLocalData("MetroRoute" + city + ".data", true).getDataList();
        }
        return routeJSONDataList;
    }

    void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, JieResponse response) {
        new JieLoader() {
            private JieMetroRoute targetRoute = null;

            @Override
            public void load() {
                // Matched on the raw text, so a line must read "fromStationName":"name" exactly.
                for (String routeJSONData : getRouteJSONDataList()) {
                    // Both names must appear, and the first line that matches wins.
                    if (routeJSONData.contains("\"fromStationName\":\"" + fromStation.name + "\"")
                            && routeJSONData.contains("\"toStationName\":\"" + toStation.name + "\"")) {
                        targetRoute = (JieMetroRoute) JieObjectTools.JSONToObject(routeJSONData, JieMetroRoute.class);
                        break;
                    }
                }
            }

            @Override
            public void complete() {
                if (targetRoute != null) {
                    // The route takes the station numbers of the stations passed in, not those
                    // stored in its JSON.
                    targetRoute.fromStationNumber = fromStation.number;
                    targetRoute.toStationNumber = toStation.number;
                    response.onSuccess(targetRoute);
                } else {
                    // Also reached when there is no route data at all.
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }

    HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        // Stations go through orderByKeyList on their order field, so the points follow that
        // list's order.
        for (JieMetroStation station : JieArrayListTools.orderByKeyList("order", getStationList())) {
            // All stations of one line share its colour, so the map has one key, such as "#665F42"
            // for Ankeng.
            polyLineMap.computeIfAbsent(station.color, key -> new ArrayList<>())
                    .add(JieMetroStationDAO.getStationCityLocation(station));
        }
        return polyLineMap;
    }
}
