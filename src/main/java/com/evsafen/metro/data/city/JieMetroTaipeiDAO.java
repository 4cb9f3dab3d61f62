/*
 * Loads Taipei metro stations from a bundled JSON asset into a static list that is built on the
 * first call and then reused. While parsing, it re-colours and duplicates a few stations so that
 * branch segments get their own colour keys. getPolyLineMap groups the stations by those colour
 * strings into ordered coordinate lists. A route between two stations comes either from a local
 * route data list, matched in a JieLoader, or from two chained POST requests to the Taipei metro
 * web API (fare first, then path and travel time). Either way the result goes to a JieResponse
 * callback.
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
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaipeiDAO {


    /*
    1. Data
    */
    private static ArrayList<JieMetroStation> stationList;

    /*
    1-1. 取得台北捷運站點列表
    @return ArrayList<JieMetroStation> 台北捷運站點列表
     */
    public static ArrayList<JieMetroStation> getStationList(){
        // The list is parsed only while the field is null and is then reused, so each station's
        // distance keeps the value computed from the user location at the first call.
        if (stationList == null) stationList = parseStationList(JieIOTools.readAssets("MetroStationTaipei.json"));
        return stationList;
    }

    /*
    1-2. 解析台北捷運站點列表
    @return ArrayList<JieMetroStation> 台北捷運站點列表
     */
    private static ArrayList<JieMetroStation> parseStationList(String json){
        // This local list hides the static field. If any exception is thrown, the stations added
        // before it are still returned, so a malformed entry shortens the list instead of failing
        // the call.
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        try {

            // 轉換 JSON
            JieJSONObject jsonObject = new JieJSONObject(json);
            for (JieJSONObject data : jsonObject.getJSONArrayList()){
                // 1. 物件化
                JieMetroStation station = new JieMetroStation();

                // 2. 動態取值
                station.city = "Taipei";
                station.sid = data.getString("sid");
                station.name = data.getString("name");
                station.number = data.getString("number");
                station.line = data.getString("line");
                station.color = data.getString("color");
                station.address = data.getString("address");
                // The address is cut around the first "<br>" and then around a full-width colon,
                // so only part of the raw address text is kept.
                if (station.address.contains("<br>")) station.address = JieStringTools.substringTo(station.address , "<br>");
                if (station.address.contains("：")) station.address = JieStringTools.substringAfterFrom(station.address , "：");
                station.timeTableUrl = data.getString("timeTableUrl");
                station.lastTimeTableUrl = data.getString("lastTimeTableUrl");
                station.detailUrl = data.getString("detailUrl");
                station.order = data.getInt("order");

                // 經緯度與距離
                station.lat = data.getDouble("lat");
                station.lng = data.getDouble("lng");
                // Distance is measured from JieLocationTools.userLocation at parse time, so that
                // location must already be set when the list is first built.
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat , JieLocationTools.userLocation.lng , station.lat , station.lng);

                // 原資料修正
                // 小碧潭轉為淺綠色
                if (station.name.equals("小碧潭")) {
                    // Order 0 puts 小碧潭 first within the new colour group. Together with the 七張
                    // copy at order 1 below, this gives that group a two-point line running 小碧潭
                    // then 七張.
                    station.color = "#8BC34A";
                    station.order = 0;
                }

                // 七張另外新增一個淺綠色支線站點
                if (station.name.equals("七張")) {
                    // The copy goes into the list before the original. The original 七張 keeps its
                    // own colour and order and stays on its main line, while the copy only starts
                    // the branch group.
                    JieMetroStation station2 = (JieMetroStation) JieObjectTools.copy(station , JieMetroStation.class);
                    station2.color = "#8BC34A";
                    station2.order = 1;
                    stationList.add(station2);
                }

                // 橘線順序大於 20 的站點改用另一個顏色
                if (station.color.equals("#FF9900")) {
                    // Orange stations with order above 20 get a separate key, so getPolyLineMap
                    // draws them as their own line. For example, order 22 moves to "#FF9901" while
                    // order 15 stays "#FF9900".
                    if (station.order > 20){
                        station.color = "#FF9901";
                    }
                }

                // 大橋頭雙色調整
                if (station.name.equals("大橋頭")) {
                    // The 大橋頭 copy at order 1 sorts ahead of the re-coloured stations, which all
                    // have order above 20, so the "#FF9901" line starts at 大橋頭.
                    JieMetroStation station2 = (JieMetroStation) JieObjectTools.copy(station , JieMetroStation.class);
                    station2.color = "#FF9901";
                    station2.order = 1;
                    stationList.add(station2);
                }

                // 3. 塞值
                stationList.add(station);
            }

        }catch (Exception e) {
            JiePrint.print(e);
        }

        // 4. 回傳
        return stationList;
    }





    /*
    2. Route
    */
    private static ArrayList<String> routeJSONDataList;

    /*
    2-1. 取得捷運路線資料表 (實體 JSON 檔)
    @return ArrayList<String>
     */
    public static ArrayList<String> getRouteJSONDataList() {
        // Route data is read once from a local data file and cached. load() also assigns this
        // result back to the same field.
        if (routeJSONDataList == null) routeJSONDataList = new JieLocalData("MetroRouteTaipei.data" , true).getDataList();
        return routeJSONDataList;
    }

    /*
    2-2. 查詢捷運路線 (由本地路線資料表查詢)
    @param fromStation 起站
    @param toStation 到站
    @param response 回覆
     */
    public static void queryRoute(JieMetroStation fromStation , JieMetroStation toStation, JieResponse response) {

        // targetRoute carries the result from load() to complete(). load() only searches, while
        // complete() edits the route and calls the callback.
        new JieLoader() {
            // 1. 查詢結果
            private JieMetroRoute targetRoute = null;

            @Override
            public void load() {
                // 1. 載入捷運路線資料
                routeJSONDataList = getRouteJSONDataList();

                // 2. 依起訖站查詢
                String fromStationSidText = "\"fromStationSid\":\""+fromStation.sid+"\"";
                String toStationSidText = "\"toStationSid\":\""+toStation.sid+"\"";
                // Lines are matched as raw text, not parsed. A line matches only if it holds both
                // exact fragments with no spaces around the colon, and the first match wins
                // because of the break.
                for (String dataJSON : routeJSONDataList) {
                    if (dataJSON.contains(fromStationSidText) && dataJSON.contains(toStationSidText) ) {
                        // 1. 物件化
                        targetRoute = (JieMetroRoute) JieObjectTools.JSONToObject(dataJSON , JieMetroRoute.class);
                        break;
                    }
                }
            } //load

            @Override
            public void complete() {
                // Station numbers come from the passed stations, not the data file. The names are
                // joined around the stored path, for example "=>X" becomes "A=>X=>B". The replace
                // then turns "=>站外轉乘" into "轉乘(站外轉乘)".
                if (targetRoute != null) {
                    // 1. 改站碼
                    targetRoute.fromStationNumber = fromStation.number;
                    targetRoute.toStationNumber = toStation.number;

                    // 2. 改起訖站
                    targetRoute.data = fromStation.name + targetRoute.data + "=>" + toStation.name;

                    // 3. 改站外轉乘
                    targetRoute.data = targetRoute.data.replace("=>站外轉乘" , "轉乘(站外轉乘)");

                    response.onSuccess(targetRoute);

                }else{
                    // This is reached when no line contains both sid fragments, including when the
                    // route data list is empty.
                    response.onFailure("目前暫時查無路線");
                }
            } //complete
        };
    }

    /*
    2-3. 查詢捷運路線 (網站查詢)
    @param fromStation 起站
    @param toStation 到站
    @param response 回覆
     */
    public static void queryRouteFromServer(JieMetroStation fromStation , JieMetroStation toStation , JieResponse response) {

        // 1. www header
        HashMap<String , String> headers = new HashMap<>();
        // These headers match a browser call from the metro site's query page. The same headers
        // and StartSID/EndSID body are built again for the second request.
        headers.put("Host" , "web.metro.taipei");
        headers.put("Origin" , "https://web.metro.taipei");
        headers.put("Referer" , "https://web.metro.taipei/pages/tw/ticketroutetimequery");
        headers.put("Sec-Fetch-Mode" , "cors");
        headers.put("Sec-Fetch-Site" , "same-origin");
        headers.put("Content-Type" , "application/json");

        // 2. www body
        String bodys = "{\"StartSID\":\""+fromStation.sid+"\",\"EndSID\":\""+toStation.sid+"\",\"Lang\":\"tw\"}";

        // 3. post
        JieResponse jieResponse = new JieResponse() {
            // The fare response fills the three prices. Only then is the path request sent, so
            // response.onSuccess fires only after both requests succeed, and a failure in either
            // goes to response.onFailure.
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                // 1. JSON
                JieJSONObject jsonObject = new JieJSONObject(result.toString());

                // 2. Model
                JieMetroRoute route = new JieMetroRoute();
                // A parse error or missing key in the fare JSON lands in the catch below, and the
                // path request is then never sent.
                try {
                    route.fromStationSid = fromStation.sid;
                    route.toStationSid = toStation.sid;
                    route.fromStationNumber = fromStation.number;
                    route.toStationNumber = toStation.number;
                    route.fromStationName = fromStation.name;
                    route.toStationName = toStation.name;
                    route.priceALabel = "全票";
                    route.priceBLabel = "臺北市兒童";
                    route.priceCLabel = "敬老愛心\n新北市兒童";
                    route.priceA = jsonObject.getString("DeductedFare");
                    route.priceB = jsonObject.getString("Discount60");
                    route.priceC = jsonObject.getString("Discount40");

                    // 3. www header
                    HashMap<String , String> headers = new HashMap<>();
                    headers.put("Host" , "web.metro.taipei");
                    headers.put("Origin" , "https://web.metro.taipei");
                    headers.put("Referer" , "https://web.metro.taipei/pages/tw/ticketroutetimequery");
                    headers.put("Sec-Fetch-Mode" , "cors");
                    headers.put("Sec-Fetch-Site" , "same-origin");
                    headers.put("Content-Type" , "application/json");

                    // 4. www body
                    String bodys = "{\"StartSID\":\""+fromStation.sid+"\",\"EndSID\":\""+toStation.sid+"\",\"Lang\":\"tw\"}";

                    // 5. post
                    JieResponse jieResponse = new JieResponse() {
                        @Override
                        public void onSuccess(Object result, JiePassObject passObject) {
                            // 1. JSON
                            JieJSONObject jsonObject = new JieJSONObject(result.toString());

                            // 2. Model
                            route.time = "站間行駛時間：" + jsonObject.getString("TravelTime") + "分鐘";

                            // 3. 處理路線資訊
                            route.data = jsonObject.getString("Path");
                            // All spaces are removed from the path so the route text is compact.
                            route.data = route.data.replace(" " , "");
                            JiePrint.print("route.data = " + route.data);

                            // 4. 回傳
                            response.onSuccess(route);
                        }

                        @Override
                        public void onFailure(String errorMessage, JiePassObject passObject) {
                            JiePrint.print(errorMessage);
                            response.onFailure(errorMessage);
                        }
                    };
                    // This is the second request. It fills time and data on the same route object
                    // that already holds the fares.
                    JieHttpClient.postJson("https://web.metro.taipei/apis/metrostationapi/routetimepathinfo" , headers , bodys , jieResponse);
                }catch (Exception e){
                    JiePrint.print(e);
                    response.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                JiePrint.print(errorMessage);
                response.onFailure(errorMessage);
            }
        };
        // The first request fetches fare information, and its callback above chains the path
        // request.
        JieHttpClient.postJson("https://web.metro.taipei/apis/metrostationapi/ticketinfo" , headers , bodys , jieResponse);

    }





    /*
    3. 動態產生各站點所連結的線
    @return HashMap<String , ArrayList<JieLocation>> 以顏色分類的線
     */
    public static HashMap<String , ArrayList<JieLocation>> getPolyLineMap(){
        /*
        1. 宣告 Map
        2. 根據 stationList 以顏色分類後，取得對應的站點經緯度
        3. 回傳 Map
         */

        // 1. 宣告 Map
        HashMap<String , ArrayList<JieLocation>> map = new HashMap<>();

        // 2. 依據站點順序列表，分類站點連結
        ArrayList<JieMetroStation> newStationList = JieArrayListTools.orderByKeyList("order" , getStationList());
        // Stations are sorted by order and then bucketed by colour, so each bucket lists locations
        // in line order. Because the adjusted colours are separate keys, branches such as 小碧潭–七張
        // become separate polylines.
        for (JieMetroStation station : newStationList) {
            // 以顏色為 key
            String color = station.color;

            // 判斷有無此顏色的線
            if (map.get(color) == null) map.put(color , new ArrayList<JieLocation>());
            ArrayList<JieLocation> lineList = map.get(color);

            // 該線加入站點
            if (lineList != null) lineList.add(JieMetroStationDAO.getStationCityLocation(station));
        }

        // 3. 回傳 Map
        return map;
    }
}
