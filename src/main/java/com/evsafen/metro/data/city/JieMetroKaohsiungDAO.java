/*
 * Builds the Kaohsiung metro station list from a bundled JSON asset and keeps it in a static cache
 * on first use. For each station it derives line and color from letters in the ID, page links
 * keyed by that ID, a sort order and the distance from the user. queryRoute scans cached raw route
 * JSON lines for a text match on both station names and reports the first hit through the response
 * callback. getPolyLineMap sorts the cached stations by order and groups their map locations by
 * line color. Distance is computed only when the list is first parsed, so later user moves do not
 * change it.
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

public class JieMetroKaohsiungDAO {

    /**
     * Filled by the first getStationList call and never reset; if parsing fails midway it still
     * holds the stations built before the error, so no later call retries.
     */
    private static ArrayList<JieMetroStation> stationList = null;
    private static ArrayList<String> routeJSONDataList = null;

    public static ArrayList<JieMetroStation> getStationList() {
        if (stationList == null) {
            String data = JieIOTools.readAssets("MetroStationKaohsiung.json");
            stationList = parseStationList(data);
        }
        return stationList;
    }

    /**
     * Each array element becomes one station; the first exception ends the loop, is printed, and
     * the stations built up to then are returned.
     */
    private static ArrayList<JieMetroStation> parseStationList(String data) {
        ArrayList<JieMetroStation> list = new ArrayList<>();
        try {
            for (JieJSONObject object : new JieJSONObject(data).getJSONArrayList()) {
                JieMetroStation station = new JieMetroStation();
                station.city = "Kaohsiung";
                station.sid = object.getString("StationID");
                station.name = object.getObject("StationName").getString("Zh_tw");
                station.number = object.getString("StationID");
                // R is tested before O, so an ID containing both letters is red; an ID with
                // neither leaves line and color unset.
                if (station.sid.contains("R")) {
                    station.line = "紅線";
                    station.color = "#FD5B56";
                } else if (station.sid.contains("O")) {
                    station.line = "橘線";
                    station.color = "#FF9900";
                }
                station.address = object.getString("StationAddress");

                // 時刻表 (高雄捷運需用站號)
                station.timeTableUrl = "https://www.krtc.com.tw/Guide/train_times?n=" + station.number;

                // 末班車 (高雄捷運需用站號)
                station.lastTimeTableUrl = "https://www.krtc.com.tw/Guide/first_and_last_train?KRTCStation=" + station.number;

                // 車站資訊 (高雄捷運需用站號)
                station.detailUrl = "https://www.krtc.com.tw/Guide/station_info?n=" + station.number;

                // Drops the letters R, O, A, T and K and parses the rest, so an ID such as R10
                // gives 10 and O1 gives 1; any other non-digit makes parseInt throw, which ends
                // parsing for every later station.
                station.order = Integer.parseInt(station.sid
                        .replaceAll("R", "")
                        .replaceAll("O", "")
                        .replaceAll("A", "")
                        .replaceAll("T", "")
                        .replaceAll("K", ""));

                // 大寮排序修正
                if (station.name.equals("大寮")) {
                    // These fixed values replace the number parsed from the ID, and that number is
                    // what getPolyLineMap sorts on.
                    station.order = 15;
                }
                // 岡山車站排序修正
                if (station.name.equals("岡山車站")) {
                    station.order = 25;
                }

                station.lat = object.getObject("StationPosition").getDouble("PositionLat");
                station.lng = object.getObject("StationPosition").getDouble("PositionLon");

                station.distance = JieLocationTools.getDistanceBetween(
                        JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng,
                        station.lat, station.lng);

                list.add(station);
            }
        } catch (Exception exception) {
            JiePrint.print(exception);
        }
        return list;
    }

    public static ArrayList<String> getRouteJSONDataList() {
        if (routeJSONDataList == null) {
            // Each string is one route's raw JSON text, read once from local data and then served
            // from the cache.
            routeJSONDataList = new JieLocalData("MetroRouteKaohsiung.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    /**
     * load fills targetRoute and complete reads it, so the outcome relies on JieLoader running
     * load before complete; the response gets either the route or a failure message.
     */
    public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, JieResponse response) {
        new JieLoader() {
            private JieMetroRoute targetRoute = null;

            @Override
            public void load() {
                JieMetroKaohsiungDAO.routeJSONDataList = JieMetroKaohsiungDAO.getRouteJSONDataList();
                for (String routeJSONData : JieMetroKaohsiungDAO.routeJSONDataList) {
                    // Matching is plain text on the raw JSON, so the key, colon and quoted name
                    // must appear exactly, with no spaces; the first line containing both names
                    // wins.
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
                    // Station numbers come from the stations passed in, not from the route data.
                    targetRoute.fromStationNumber = fromStation.number;
                    targetRoute.toStationNumber = toStation.number;
                    response.onSuccess(targetRoute);
                } else {
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }

    /**
     * Sorting every station by order before grouping keeps each color's list ascending, e.g. R3,
     * R4, R5, even when orange stations fall between them in the sorted list.
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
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
}
