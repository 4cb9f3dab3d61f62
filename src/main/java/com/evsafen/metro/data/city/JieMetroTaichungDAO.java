/*
 * Builds the Taichung metro station list from a bundled JSON asset into a static cache on first
 * use. Positions come from two built-in coordinate arrays indexed by sequence number, not from the
 * asset. Every station shares one line and color, and the sequence number serves as both number
 * and order. Routes come from one of two paths: queryRoute searches cached raw route JSON lines by
 * station ID on a JieLoader, while queryRouteFromServer requests fares and travel time over HTTP
 * and builds the route text itself. getPolyLineMap groups sorted station locations by color into
 * one list.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.data.JieMetroStationDAO;
import com.evsafen.metro.vo.JieMetroRoute;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLoader;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

// 臺中捷運
public class JieMetroTaichungDAO {

    /**
     * Latitudes in sequence order: entry i belongs to the station whose SequenceNo is i + 1, so
     * the 18 entries cover sequence numbers 1 to 18 and must stay aligned with lngArray.
     */
    private static final double latArray[] = {
            24.1885164,
            24.1825081,
            24.1812248,
            24.1710429,
            24.1721154,
            24.1734860,
            24.1717669,
            24.1673439,
            24.1619424,
            24.1537682,
            24.1450168,
            24.1402089,
            24.1324923,
            24.1202492,
            24.1156121,
            24.1114732,
            24.1088963,
            24.1086549,
    };

    /**
     * Longitudes paired index by index with latArray; both arrays must keep the same length and
     * order.
     */
    private static final double lngArray[] = {
            120.7064763,
            120.7053448,
            120.6997443,
            120.6910906,
            120.6828677,
            120.6690186,
            120.6585043,
            120.6508251,
            120.6468428,
            120.6442167,
            120.6444351,
            120.6450289,
            120.6445097,
            120.6472750,
            120.6396970,
            120.6325249,
            120.6230529,
            120.6124535,
    };

    /**
     * Filled on the first getStationList call; after a parse error it keeps the partial list and
     * is never rebuilt.
     */
    private static ArrayList<JieMetroStation> stationList = null;
    private static ArrayList<String> routeJSONDataList = null;

    public static ArrayList<JieMetroStation> getStationList() {
        if (stationList == null) {
            String data = JieIOTools.readAssets("MetroStationTaichung.json");
            stationList = parseStationList(data);
        }
        return stationList;
    }

    /**
     * Any exception, including an array index out of range, ends the loop, is printed, and the
     * stations built so far are returned.
     */
    private static ArrayList<JieMetroStation> parseStationList(String data) {
        ArrayList<JieMetroStation> list = new ArrayList<>();
        try {
            for (JieJSONObject object : new JieJSONObject(data).getJSONArrayList()) {
                JieMetroStation station = new JieMetroStation();
                station.city = "Taichung";
                station.sid = object.getString("ID");
                // Every plain space is removed from the name, and below from the address.
                station.name = object.getString("SiteName").replace(" ", "");
                // The number is the sequence number as text, e.g. SequenceNo 7 gives "7", and
                // order holds the same value as an int.
                station.number = "" + object.getInt("SequenceNo");
                station.line = "綠線";
                station.color = "#4CAF50";
                station.address = object.getString("Address").replace(" ", "");
                station.order = object.getInt("SequenceNo");

                // 時刻表 (無)
                station.timeTableUrl = "";

                // 末班車 (臺中捷運需用站別代碼)
                station.lastTimeTableUrl = "https://www.tmrt.com.tw/metro-life/station-information?id=" + station.sid;

                // 車站資訊 (臺中捷運需用站別代碼)
                station.detailUrl = "https://www.tmrt.com.tw/metro-life/station-information?id=" + station.sid;

                // 座標依站序取自內建陣列
                station.lat = latArray[station.order - 1];
                // A SequenceNo of 0 or above 18 indexes outside the arrays and throws, which stops
                // parsing of every later station; SequenceNo 1 reads index 0, giving 24.1885164
                // and 120.7064763.
                station.lng = lngArray[station.order - 1];

                // Distance uses the user location at parse time and is not updated while the list
                // stays cached.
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
            routeJSONDataList = new JieLocalData("MetroRouteTaichung.data", true).getDataList();
        }
        return routeJSONDataList;
    }

    /**
     * This lookup matches on station IDs rather than names, and it leaves the route's station
     * numbers as stored in the data; complete depends on load having set targetRoute first.
     */
    public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, JieResponse response) {
        new JieLoader() {
            private JieMetroRoute targetRoute = null;

            @Override
            public void load() {
                JieMetroTaichungDAO.routeJSONDataList = JieMetroTaichungDAO.getRouteJSONDataList();
                for (String routeJSONData : JieMetroTaichungDAO.routeJSONDataList) {
                    if (routeJSONData.contains("\"fromStationSid\":\"" + fromStation.sid + "\"")) {
                        if (routeJSONData.contains("\"toStationSid\":\"" + toStation.sid + "\"")) {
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
                    response.onSuccess(targetRoute);
                } else {
                    response.onFailure("目前暫時查無路線");
                }
            }
        };
    }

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

    /**
     * The request is sent even when both stations are the same; that case is only detected once
     * the reply arrives.
     */
    public static void queryRouteFromServer(
            final JieMetroStation fromStation, final JieMetroStation toStation, final JieResponse response) {
        // 需要查詢的網址：https://www.tmrt.com.tw/api/public/FareTime/{出發站ID}?stop={目的站ID}
        String url = "https://www.tmrt.com.tw/api/public/FareTime/" +
                fromStation.sid + "?stop=" + toStation.sid;

        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(final Object body, JiePassObject passObject) {
                // For the same station the reply is ignored and a route whose data is the text
                // null is returned as a success.
                if (fromStation.sid.equals(toStation.sid)) {
                    JieMetroRoute route = new JieMetroRoute();
                    route.data = "null"; // 賦值為字串null，表示查詢過為null
                    response.onSuccess(route);
                    return;
                }

                JieJSONObject responseObject = new JieJSONObject(body.toString());
                final JieMetroRoute route = new JieMetroRoute();
                try {
                    route.fromStationSid = fromStation.sid;
                    route.toStationSid = toStation.sid;
                    route.fromStationNumber = fromStation.number;
                    route.toStationNumber = toStation.number;
                    route.fromStationName = fromStation.name;
                    route.toStationName = toStation.name;
                    route.priceALabel = "單程票";
                    route.priceBLabel = "電子票證";
                    route.priceCLabel = "敬老/愛心卡";
                    // Fares and time are read as strings from the reply; if reading any of them
                    // throws, the catch below reports the message as a failure and no route is
                    // sent.
                    route.priceA = responseObject.getString("GeneralFare");
                    route.priceB = responseObject.getString("ElectronicFare");
                    route.priceC = responseObject.getString("RespectFare");
                    route.time = "站間行駛時間：" + responseObject.getString("SpendTime") + "分鐘";

                    // A start with a higher order than the destination heads toward 北屯總站,
                    // otherwise toward 高鐵臺中站; e.g. order 10 to order 3 picks 北屯總站, and order 3 to
                    // 10 picks 高鐵臺中站.
                    String toDirection = (fromStation.order > toStation.order) ?
                            "北屯總站" : "高鐵臺中站";
                    // The route text names the start, the line and direction, then => and the
                    // destination.
                    route.data = fromStation.name + "搭乘綠線（往" + toDirection + "）=>" + toStation.name;
                    JiePrint.print("route.data = " + route.data);
                    response.onSuccess(route);
                } catch (Exception exception) {
                    JiePrint.print(exception.getLocalizedMessage());
                    response.onFailure(exception.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(final String errorMessage, JiePassObject passObject) {
                // Transport errors are printed and passed on to the caller unchanged.
                JiePrint.print(errorMessage);
                response.onFailure(errorMessage);
            }
        });
    }
}
