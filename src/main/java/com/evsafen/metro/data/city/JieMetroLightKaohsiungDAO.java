/*
 * Builds the Kaohsiung light rail station list from a bundled JSON asset into a static cache on
 * first use. Every station gets the same line and color, an address built from its name, page
 * links keyed by its ID, a sort order from the ID digits and its distance from the user. Route
 * lookup runs on a JieLoader and matches cached raw route JSON lines by station name. The polyline
 * map groups sorted station locations by color, which here yields one list.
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
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroLightKaohsiungDAO {

    /**
     * Set once by getStationList; a parse error leaves it holding the partial list, which is never
     * parsed again.
     */
    private static ArrayList<JieMetroStation> stationList = null;
    private static ArrayList<String> routeJSONDataList = null;

    public static ArrayList<JieMetroStation> getStationList() {
        if (stationList == null) {
            String data = JieIOTools.readAssets("MetroStationLightKaohsiung.json");
            stationList = parseStationList(data);
        }
        return stationList;
    }

    /**
     * Any exception ends the loop, is printed, and the stations built so far are returned.
     */
    private static ArrayList<JieMetroStation> parseStationList(String data) {
        ArrayList<JieMetroStation> list = new ArrayList<>();
        try {
            for (JieJSONObject object : new JieJSONObject(data).getJSONArrayList()) {
                JieMetroStation station = new JieMetroStation();
                station.city = "LightKaohsiung";
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                station.line = "高雄輕軌";
                station.color = "#8BC34A";

                station.address = "高雄輕軌" + station.name + "站";

                // 時刻表
                station.timeTableUrl = "https://www.krtc.com.tw/KLRT/train_timesLRT?KRTCSLLine=C&n=" + station.number;

                // 末班車 (高雄捷運需用站號)
                station.lastTimeTableUrl = "https://www.krtc.com.tw/KLRT/first_and_last_train?KRTCStation=" + station.number;

                // 車站資訊 (高雄捷運需用站號)
                station.detailUrl = "https://www.krtc.com.tw/KLRT/station_info?n=" + station.number;

                // Removes C, and also A when present, then parses the remaining digits, so an ID
                // like C12 gives 12; for IDs without A both branches give the same value, and any
                // other letter makes parseInt throw.
                if (station.sid.contains("A")) {
                    station.order = Integer.parseInt(station.sid.replaceAll("C", "").replace("A", ""));
                } else {
                    station.order = Integer.parseInt(station.sid.replaceAll("C", ""));
                }

                station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                station.lng = object.getObject("StationPosition").getDouble("PositionLon");

                // Uses the user location at parse time; the value is not refreshed while the list
                // stays cached.
                station.distance = JieLocationTools.getDistanceBetween(
                        JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng,
                        station.lat, station.lng);

                // 籬仔內另加一份排序為38的複本
                if (station.name.equals("籬仔內")) {
                    // The copy, with order 38, is added before the original, so getStationList
                    // returns this station twice and getPolyLineMap places a point for it both at
                    // its own order and at 38.
                    JieMetroStation copyStation = (JieMetroStation)
                            JieObjectTools.copy(station, JieMetroStation.class);
                    copyStation.order = 38;
                    list.add(copyStation);
                }

                list.add(station);
            }
        } catch (Exception exception) {
            JiePrint.print(exception);
        }
        return list;
    }

    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        // Stations are sorted by order first, so the single color list runs in ascending order,
        // with the order-38 copy placed by that value.
        for (JieMetroStation station : JieArrayListTools.orderByKeyList("order", getStationList())) {
            String polyLineMapKey = station.color;
            if (polyLineMap.get(polyLineMapKey) == null) {
                polyLineMap.put(polyLineMapKey, new ArrayList<>());
            }
            ArrayList<JieLocation> list = polyLineMap.get(polyLineMapKey);
            if (list != null) {
                list.add(JieMetroStationDAO.getStationCityLocation(station));
            }
        }
        return polyLineMap;
    }

    public static ArrayList<String> getRouteJSONDataList() {
        if (routeJSONDataList == null) {
            // Each string is one route's raw JSON text, loaded once and kept for later queries.
            routeJSONDataList = new JieLocalData("MetroRouteLightKaohsiung.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    /**
     * complete reads the targetRoute field that load sets. Matching is exact text on quoted names
     * in the raw JSON, the first line containing both names is used, and the station numbers are
     * taken from the stations passed in.
     */
    public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, JieResponse response) {
        new JieLoader() {
            private JieMetroRoute targetRoute = null;

            @Override
            public void load() {
                JieMetroLightKaohsiungDAO.routeJSONDataList = JieMetroLightKaohsiungDAO.getRouteJSONDataList();
                for (String routeJSONData : JieMetroLightKaohsiungDAO.routeJSONDataList) {
                    if (routeJSONData.contains("\"fromStationName\":\"" + fromStation.name + "\"")) {
                        if (routeJSONData.contains("\"toStationName\":\"" + toStation.name + "\"")) {
                            targetRoute = (JieMetroRoute) JieObjectTools
                                    .JSONToObject(routeJSONData, JieMetroRoute.class);
                            break;
                        }
                    }
                }
            }

            @Override
            public void complete() {
                if (targetRoute != null) {
                    targetRoute.fromStationNumber = fromStation.number;
                    targetRoute.toStationNumber = toStation.number;
                    response.onSuccess(targetRoute);
                } else {
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }
}
