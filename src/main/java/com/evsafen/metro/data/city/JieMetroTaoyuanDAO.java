/*
 * Builds the Taoyuan airport metro station list from a bundled JSON asset into a static list that
 * is reused after the first call. Every station is placed on one line with one colour, and its
 * order is derived from its station ID. A journey query posts a form to the operator's timetable
 * search page, and the returned HTML is scraped for departures and three fares into a
 * JieMetroRoute that goes to a JieResponse. getPolyLineMap groups stations by colour in that
 * order, and since every station shares one colour it yields a single polyline.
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
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieObjectTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroTaoyuanDAO {


    /*
    1. Data
    */
    private static ArrayList<JieMetroStation> stationList;

    /*
    1-1. 取得桃園捷運站點列表
    @return ArrayList<JieMetroStation> 桃園捷運站點列表
     */
    public static ArrayList<JieMetroStation> getStationList(){
        // The list is parsed only while the field is null, so each distance reflects the user
        // location at the first call.
        if (stationList == null) stationList = parseStationList(JieIOTools.readAssets("MetroStationTaoyuan.json"));
        return stationList;
    }

    /*
    1-2. 解析桃園捷運站點列表
    @return ArrayList<JieMetroStation> 桃園捷運站點列表
     */
    private static ArrayList<JieMetroStation> parseStationList(String json){
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        try {

            // 轉換 JSON
            JieJSONObject jsonObject = new JieJSONObject(json);
            for (JieJSONObject data : jsonObject.getJSONArrayList()){
                // 1. 物件化
                JieMetroStation station = new JieMetroStation();

                // 2. 動態取值
                station.city = "Taoyuan";
                station.sid = data.getString("StationID");
                station.name = data.getObject("StationName").getString("Zh_tw");
                station.number = data.getString("StationID");
                station.line = "機場捷運線";
                station.color = "#833AA2";
                station.address = data.getString("StationAddress");
                station.timeTableUrl = "";
                // Both page addresses are built by appending the station ID. timeTableUrl is left
                // empty because this code uses the timetable form query instead.
                station.lastTimeTableUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/dep-" + station.sid;
                station.detailUrl = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/" + station.sid;

                // Order is the station ID with every "A" and "a" removed, shifted up by one from
                // 14. For example, "A13" gives 13, "A14a" gives 15 and "A15" gives 16. An ID with
                // other characters makes parseInt throw, which ends parsing early.
                station.order = Integer.parseInt(station.sid.replace("A" , "").replace("a" , ""));
                if (station.order >= 14) station.order = station.order + 1;
                station.lat = data.getObject("StationPosition").getDouble("PositionLat");
                station.lng = data.getObject("StationPosition").getDouble("PositionLon");
                station.distance = JieLocationTools.getDistanceBetween(JieLocationTools.userLocation.lat , JieLocationTools.userLocation.lng , station.lat , station.lng);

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
    2. Query Travel Time and Price
    */
    /*
    2-1. 查詢捷運車程
    @param fromStation 起站
    @param toStation 到站
    @param date 預搭乘日期
    @param time 預搭乘時間
    @param response 查詢結果
     */
    public static void queryTimeTableRoute(JieMetroStation fromStation , JieMetroStation toStation , String date , String time , JieResponse response) {
        // Head
        HashMap<String , String> headers = new HashMap<>();
        headers.put("Origin" , "https://www.tymetro.com.tw");
        headers.put("Host" , "www.tymetro.com.tw");
        headers.put("Referer" , "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-search.php");

        // Body
        HashMap<String , String> bodys = new HashMap<>();
        // The station order is sent as the form's station value, so any change to how order is
        // derived also changes which stations are queried.
        bodys.put("start_station" , fromStation.order+"");
        bodys.put("end_station" , toStation.order+"");
        bodys.put("type" , "0");
        bodys.put("type2" , "0");
        bodys.put("car_type" , "");
        // The date arrives with slashes and is sent with hyphens, so "yyyy/MM/dd" becomes
        // "yyyy-MM-dd". The time is sent unchanged.
        bodys.put("godate" , date.replaceAll("/" , "-"));// 請求格式不同
        bodys.put("gotime" , time);

        // Request
        String url = "https://www.tymetro.com.tw/tymetro-new/tw/_pages/travel-guide/timetable-search.php";
        // This is a form post, not JSON. A null parse result turns into the "Parse route error"
        // failure.
        JieHttpClient.post(url , headers , bodys , new JieResponse() {
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                // Parse
                JieMetroRoute route = parseRoute(fromStation , toStation , date , time , result.toString());

                // Callback
                if (route != null) response.onSuccess(route);
                else response.onFailure("Parse route error");
            }

            @Override
            public void onFailure(String errorMessage, JiePassObject passObject) {
                JiePrint.print(errorMessage);
                response.onFailure(errorMessage);
            }
        });
    }

    /*
    2-2. 解析捷運車程
    @param fromStation 起站
    @param toStation 到站
    @param date 預搭乘日期
    @param time 預搭乘時間
    @param html Server回應結果
    @return JieMetroRoute 查詢結果
     */
    private static JieMetroRoute parseRoute(JieMetroStation fromStation , JieMetroStation toStation , String date , String time , String html) {
        JieMetroRoute route = null;

        try {
            // 1. 取得表格
            String target = "<h3><i class=\"fa fa-search\" aria-hidden=\"true\"></i>您的查詢結果</h3>";
            // A route is created only if the page contains the result heading. Otherwise this
            // method returns null, and so does it when an exception is thrown before the route
            // exists.
            if (html.indexOf(target) != -1) {
                route = new JieMetroRoute();

                // 1-1. 設定起訖站與票種
                route.fromStationSid = fromStation.sid;
                route.toStationSid = toStation.sid;
                route.fromStationNumber = fromStation.number;
                route.toStationNumber = toStation.number;
                route.fromStationName = fromStation.name;
                route.toStationName = toStation.name;
                route.priceALabel = "全票";
                route.priceBLabel = "單程\n優待票";
                route.priceCLabel = "兒童\n單程優待票";

                // If "查無班次" appears on the page, the departure rows are skipped, but the fares and
                // time are still filled.
                if (html.contains("查無班次") == false) {
                    String dataStr = JieStringTools.substringAfterFromTo(html , target , "</table>");

                    // 1-2. 取得班次
                    dataStr = JieStringTools.substringAfterFrom(dataStr , "<tr class=\"counter");
                    // Rows are split on the counter row marker. Each cell's inner text has its
                    // spaces removed and a comma appended. Before each later row, the last comma
                    // is dropped and "#" is added, so data reads like "a,b#c,d," and keeps a
                    // trailing comma after the final row.
                    for (String rowStr : dataStr.split("<tr class=\"counter")) {

                        // 班次分隔
                        if (route.data.equals("") == false) {
                            route.data = route.data.substring(0 , route.data.lastIndexOf(","));
                            route.data = route.data + "#";
                        }

                        // 逐欄取值
                        String cellStr = JieStringTools.substringFrom(rowStr , "<td");
                        // The loop walks cell by cell. It takes text between the first ">" and
                        // "</td>" and then cuts past that "</td>", stopping when no "<td" remains
                        // in the row.
                        while (cellStr.contains("<td")){
                            route.data += JieStringTools.substringAfterFromTo(cellStr , ">" , "</td>").replaceAll(" " , "") + ",";
                            cellStr = JieStringTools.substringAfterFrom(cellStr , "</td>");
                        }
                    }

                } //has time table

                // 1-3. 取得票價
                target = "<th scope=\"col\">回數票</th>";
                String str = JieStringTools.substringAfterFrom(html , target);
                route.priceA = JieStringTools.substringAfterFromTo(str , "<td>" , "元</td>");
                str = JieStringTools.substringAfterFrom(str , "</td>");
                route.priceB = JieStringTools.substringAfterFromTo(str , "<td>" , "元</td>");
                str = JieStringTools.substringAfterFrom(str , "</td>");
                route.priceC = JieStringTools.substringAfterFromTo(str , "<td>" , "元</td>");

                // 1-4. 設定時間
                route.time = "目前搜尋：" + date + " " + time + " 出發";

                // 2. 輸出結果
                JiePrint.print(JieObjectTools.objectToJSON(route));

                // This returns as soon as parsing finishes. The final return only runs for a
                // missing heading or a caught exception.
                return route;
            }

        }catch (Exception e) {
            JiePrint.print(e);
        }

        return route;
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
        // Stations sorted by order are bucketed by colour. Since parsing gives every station the
        // same colour, the map holds one list of locations in line order.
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
