/*
 * Gives static access to the Danhai light rail line through one shared JieMetroNewTaipeiLine built
 * from its city key, name and colour. Every method forwards to that instance, so its cached lists
 * are shared by all callers.
 */
package com.evsafen.metro.data.city;

import com.evsafen.metro.vo.JieMetroStation;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

import java.util.ArrayList;
import java.util.HashMap;

public class JieMetroNewTaipeiDanhaiDAO {
    private static final JieMetroNewTaipeiLine line = new JieMetroNewTaipeiLine("NewTaipeiDanhai", "淡海輕軌", "#E91E63");

    public static ArrayList<JieMetroStation> getStationList() {
        return line.getStationList();
    }

    public static void queryRoute(JieMetroStation fromStation, JieMetroStation toStation, JieResponse response) {
        line.queryRoute(fromStation, toStation, response);
    }

    public static HashMap<String, ArrayList<JieLocation>> getPolyLineMap() {
        return line.getPolyLineMap();
    }
}
