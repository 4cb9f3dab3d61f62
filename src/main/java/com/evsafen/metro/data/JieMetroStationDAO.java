/*
 * Serves metro station data for the selected network: each city key is sent to a per-city DAO,
 * every station gets its distance from the user, and the list is sorted by that distance. Most
 * other methods use JieMetroCityDAO.currentCity and go back through getStationList. So each lookup
 * rebuilds and re-sorts the whole list and overwrites the distance field on the station objects it
 * receives. Lookups by name, sid or query text filter that list, and getMapStationList and
 * getPolyLineMap merge in neighbouring networks depending on the default city. The bitmap helper
 * draws a round station-name badge.
 */
package com.evsafen.metro.data;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.TextView;

import com.evsafen.metro.data.city.JieMetroKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroLightKaohsiungDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiAnkengDAO;
import com.evsafen.metro.data.city.JieMetroNewTaipeiDanhaiDAO;
import com.evsafen.metro.data.city.JieMetroTaichungDAO;
import com.evsafen.metro.data.city.JieMetroTaipeiDAO;
import com.evsafen.metro.data.city.JieMetroTaoyuanDAO;
import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieStringTools;
import com.evsafen.ui.util.JieTextViewTools;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroStationDAO {

    /**
     * A city that matches no case yields the empty list created here. A null city throws
     * NullPointerException from the String switch.
     */
    public static ArrayList<JieMetroStation> getStationList(String city) {
        ArrayList<JieMetroStation> stationList = new ArrayList<>();
        switch (city) {
            case "Taipei":
                stationList = JieMetroTaipeiDAO.getStationList();
                break;
            case "Kaohsiung":
                stationList = JieMetroKaohsiungDAO.getStationList();
                break;
            case "LightKaohsiung":
                stationList = JieMetroLightKaohsiungDAO.getStationList();
                break;
            case "Taichung":
                stationList = JieMetroTaichungDAO.getStationList();
                break;
            case "Taoyuan":
                stationList = JieMetroTaoyuanDAO.getStationList();
                break;
            case "NewTaipeiDanhai":
                stationList = JieMetroNewTaipeiDanhaiDAO.getStationList();
                break;
            case "NewTaipeiAnkeng":
                stationList = JieMetroNewTaipeiAnkengDAO.getStationList();
                break;
        }

        // Distance is recomputed on every call, so it follows the user's current position. The
        // "distance" key passed to orderByKeyList is the field set here, and
        // getDefaultQueryStation treats the last element of the result as the farthest station.
        for (JieMetroStation station : stationList) {
            station.distance = JieLocationTools.getDistanceFromUser(station.lat, station.lng);
        }
        return JieArrayListTools.orderByKeyList("distance", stationList);
    }

    public static ArrayList<JieMetroStation> getStationList() {
        return JieMetroStationDAO.getStationList(JieMetroCityDAO.currentCity);
    }

    /**
     * The base list always comes from the current city, not from the city argument; the argument
     * only decides which neighbouring networks are appended. Each appended block is sorted on its
     * own and the combined list is not re-sorted, so for Taipei the current-city stations come
     * first, then Taoyuan, then Danhai, then Ankeng.
     */
    public static ArrayList<JieMetroStation> getMapStationList(String city) {
        ArrayList<JieMetroStation> stationList = new ArrayList<>(getStationList());
        switch (city) {
            case "Taipei":
                // Neighbours are added only when the default city equals this network. Kaohsiung
                // always gets the light rail, while LightKaohsiung and Taichung get nothing extra.
                if (JieMetroCityDAO.defaultCity.equals("Taipei")) {
                    stationList.addAll(getStationList("Taoyuan"));
                    stationList.addAll(getStationList("NewTaipeiDanhai"));
                    stationList.addAll(getStationList("NewTaipeiAnkeng"));
                }
                break;
            case "Taoyuan":
                if (JieMetroCityDAO.defaultCity.equals("Taoyuan")) {
                    stationList.addAll(getStationList("Taipei"));
                }
                break;
            case "NewTaipeiDanhai":
                if (JieMetroCityDAO.defaultCity.equals("NewTaipeiDanhai")) {
                    stationList.addAll(getStationList("Taipei"));
                }
                break;
            case "NewTaipeiAnkeng":
                if (JieMetroCityDAO.defaultCity.equals("NewTaipeiAnkeng")) {
                    stationList.addAll(getStationList("Taipei"));
                }
                break;
            case "Kaohsiung":
                stationList.addAll(getStationList("LightKaohsiung"));
                break;
        }
        return stationList;
    }

    /**
     * Needs a non-empty current-city list and a non-null station with a sid. For a known city it
     * picks a fixed station, and if the given station is that one it switches to a second fixed
     * station, so the two never coincide. For example, passing the Taipei station found with sid
     * 051 yields the one found with 086. Each get(0) throws if the name lookup finds nothing.
     */
    public static JieMetroStation getDefaultQueryStation(JieMetroStation station) {
        ArrayList<JieMetroStation> stationList = getStationList();
        int size = stationList.size();
        // 預設為距離最遠的站
        JieMetroStation defaultStation = stationList.get(size - 1);
        switch (JieMetroCityDAO.currentCity) {
            case "Taipei":
                defaultStation = getStationListByParams("051", "BL12", "台北車站").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("086", "BL11", "西門").get(0) : defaultStation;
                break;
            case "Kaohsiung":
                defaultStation = getStationListByParams("R10", "R10", "美麗島").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("R16", "R16", "左營").get(0) : defaultStation;
                break;
            case "LightKaohsiung":
                defaultStation = getStationListByParams("C5", "C5", "夢時代").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("C14", "C14", "哈瑪星").get(0) : defaultStation;
                break;
            case "Taichung":
                defaultStation = getStationListByParams("82361949-b015-4435-aab6-75166d4b5681", "9", "市政府").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("0afa3027-e0cd-43a2-902b-c3081efd3b27", "1", "北屯總站").get(0) : defaultStation;
                break;
            case "Taoyuan":
                defaultStation = getStationListByParams("A13", "A13", "機場第二航廈").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("A1", "A1", "台北車站").get(0) : defaultStation;
                break;
            case "NewTaipeiDanhai":
                defaultStation = getStationListByParams("V05", "V05", "淡金北新站").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("V01", "V01", "紅樹林站").get(0) : defaultStation;
                break;
            case "NewTaipeiAnkeng":
                defaultStation = getStationListByParams("K09", "K09", "十四張").get(0);
                defaultStation = station.sid.equals(defaultStation.sid) ?
                        getStationListByParams("K01", "K01", "雙城").get(0) : defaultStation;
                break;
        }
        return defaultStation;
    }

    /**
     * A station matches if the query appears, ignoring case, anywhere in its number followed by
     * its name, so "bl12" matches number BL12. Otherwise its line must equal the query exactly,
     * case included. The else-if adds each station at most once, and results keep the distance
     * order.
     */
    public static ArrayList<JieMetroStation> queryStationList(String query) {
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationList();
        ArrayList<JieMetroStation> queriedList = new ArrayList<>();
        for (JieMetroStation station : stationList) {
            if ((station.number + station.name).toUpperCase().contains(query.toUpperCase())) {
                queriedList.add(station);
            } else if (station.line.equals(query)) {
                queriedList.add(station);
            }
        }
        return queriedList;
    }

    /**
     * Collects distinct line values in first-seen order. Because the list is sorted by distance,
     * the nearest station's line comes first. The contains check makes this quadratic in the
     * station count.
     */
    public static ArrayList<String> getStationLineList() {
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationList();
        ArrayList<String> stationLineList = new ArrayList<>();
        for (JieMetroStation station : stationList) {
            if (!stationLineList.contains(station.line)) {
                stationLineList.add(station.line);
            }
        }
        return stationLineList;
    }

    public static ArrayList<JieMetroStation> getStationListByParams(String sid, String number, String name) {
        return JieMetroStationDAO.getStationListByParamsAndCity(sid, number, name, JieMetroCityDAO.currentCity);
    }

    /**
     * Matching is by name only: the wanted name and each station name both go through the same
     * removeStrings call with 車 and 站. The sid and number affect only the order afterwards.
     */
    public static ArrayList<JieMetroStation> getStationListByParamsAndCity(String sid, String number, String name, String city) {
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationList(city);
        ArrayList<JieMetroStation> stations = new ArrayList<>();
        String[] removeWords = new String[]{"車", "站"};
        for (JieMetroStation station : stationList) {
            if (JieStringTools.removeStrings(name,removeWords).equals(JieStringTools.removeStrings(station.name, removeWords))) {
                stations.add(station);
            }
        }
        // 如果是同站名，盡量讓編號或 sid 相符的站排在前面
        if (stations.size() > 0) {
            // Only the head is checked. When it lacks the wanted number, or the wanted sid if
            // number is empty, the whole list is reversed. With two same-named stations this puts
            // the other one first; with three or more, the new head is not checked. A non-empty
            // number takes priority over sid.
            JieMetroStation station = stations.get(0);
            if (!number.equals("")) {
                if (!station.number.equals(number)) {
                    JieArrayListTools.reverse(stations);
                    return stations;
                } else {
                    return stations;
                }
            } else if (!sid.equals("")) {
                if (!station.sid.equals(sid)) {
                    JieArrayListTools.reverse(stations);
                    return stations;
                } else {
                    return stations;
                }
            } else {
                return stations;
            }
        }
        return stations;
    }

    public static JieMetroStation getStationBySid(String sid) {
        return JieMetroStationDAO.getStationBySidAndCity(sid, JieMetroCityDAO.currentCity);
    }

    /**
     * Does a linear scan of the freshly sorted city list and returns the first sid match, or null
     * when none matches, so callers must handle null.
     */
    public static JieMetroStation getStationBySidAndCity(String sid, String city) {
        ArrayList<JieMetroStation> stationList = JieMetroStationDAO.getStationList(city);
        for (JieMetroStation station : stationList) {
            if (station.sid.equals(sid)) {
                return station;
            }
        }
        return null;
    }

    public static JieLocation getStationCityLocation(JieMetroStation station) {
        // Every 站 in the name is removed and one is appended, so the label ends with exactly one
        // 站: 西門 becomes 西門站, and 台北車站 stays 台北車站.
        JieLocation jieLocation = new JieLocation(station.name.replace("站","") + "站", "", station.lat, station.lng);
        jieLocation.iconResource = R.drawable.ic_subway;
        return jieLocation;
    }

    /**
     * Touches views, so it must run on the UI thread. It adds a temporary TextView to
     * uiActivity.bodyBannerAdLayout, styles it, renders it to a Bitmap and removes it again.
     */
    public static Bitmap getStationNameCircleTextViewBitmap(JieUIActivity uiActivity, JieMetroStation station) {
        TextView textView = new TextView(uiActivity);
        uiActivity.bodyBannerAdLayout.addView(textView);
        // 文字放入圓圈
        textView.setText(JieStringTools.breakLine(station.name, 2));
        JieTextViewTools.setBold(textView);
        // This overwrites the broken text set above, so only the branches below decide whether the
        // name is split.
        textView.setText(station.name);

        // Font size depends on name length: 2 characters get 12, 3 get 8, 4 get 10 with
        // breakLine(name, 2), 5 get 8 with breakLine(name, 2), and longer names get 6 with
        // breakLine(name, 3). Names of length 0 or 1 keep the default size and unbroken text.
        if (station.name.length() == 2) {
            JieTextViewTools.setSize(textView, 12);
        } else if (station.name.length() == 3) {
            JieTextViewTools.setSize(textView, 8);
        } else if (station.name.length() == 4) {
            JieTextViewTools.setSize(textView, 10);
            textView.setText(JieStringTools.breakLine(station.name, 2));
        } else if (station.name.length() == 5) {
            JieTextViewTools.setSize(textView, 8);
            textView.setText(JieStringTools.breakLine(station.name, 2));
        } else if (station.name.length() > 5) {
            JieTextViewTools.setSize(textView, 6);
            textView.setText(JieStringTools.breakLine(station.name, 3));
        }

        // 實心圓形背景
        textView.setGravity(Gravity.CENTER);
        // The badge is a 40dp square. getRadiusDrawable receives 20dp, half that side, along with
        // white and a 5dp value in the station's colour. setBackground replaces the colour set by
        // setBackgroundColor just before it.
        textView.setHeight(EvsaFenTools.dpToPx(40));
        textView.setWidth(EvsaFenTools.dpToPx(40));
        textView.setBackgroundColor(JieColor.white);
        textView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(20), JieColor.white, EvsaFenTools.dpToPx(5), JieColor.getColor(station.color)));
        Bitmap bitmap = JieResource.getBitmapFromView(textView);
        // 移除文字
        uiActivity.bodyBannerAdLayout.removeView(textView);
        return bitmap;
    }

    /**
     * Follows the same merging rules as getMapStationList, but is driven by currentCity. putAll
     * overwrites entries with equal keys, so on a shared key the later network's entry wins. A
     * city with no case returns the empty map.
     */
    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        HashMap<String, ArrayList<JieLocation>> polyLineMap = new HashMap<>();
        switch (JieMetroCityDAO.currentCity) {
            case "Taipei":
                polyLineMap = JieMetroTaipeiDAO.getPolyLineMap();
                if (JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
                    polyLineMap.putAll(JieMetroTaoyuanDAO.getPolyLineMap());
                    polyLineMap.putAll(JieMetroNewTaipeiDanhaiDAO.getPolyLineMap());
                    polyLineMap.putAll(JieMetroNewTaipeiAnkengDAO.getPolyLineMap());
                }
                break;
            case "Taoyuan":
                polyLineMap = JieMetroTaoyuanDAO.getPolyLineMap();
                if (JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
                    polyLineMap.putAll(JieMetroTaipeiDAO.getPolyLineMap());
                }
                break;
            case "Kaohsiung":
                polyLineMap = JieMetroKaohsiungDAO.getPolyLineMap();
                polyLineMap.putAll(JieMetroLightKaohsiungDAO.getPolyLineMap());
                break;
            case "LightKaohsiung":
                polyLineMap = JieMetroLightKaohsiungDAO.getPolyLineMap();
                break;
            case "Taichung":
                // Taichung copies the DAO's entries into the new map instead of taking the
                // returned map itself, as the other cases do.
                polyLineMap.putAll(JieMetroTaichungDAO.getPolyLineMap());
                break;
            case "NewTaipeiDanhai":
                polyLineMap = JieMetroNewTaipeiDanhaiDAO.getPolyLineMap();
                if (JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
                    polyLineMap.putAll(JieMetroTaipeiDAO.getPolyLineMap());
                }
                break;
            case "NewTaipeiAnkeng":
                polyLineMap = JieMetroNewTaipeiAnkengDAO.getPolyLineMap();
                if (JieMetroCityDAO.defaultCity.equals(JieMetroCityDAO.currentCity)) {
                    polyLineMap.putAll(JieMetroTaipeiDAO.getPolyLineMap());
                }
                break;
        }
        return polyLineMap;
    }

}
