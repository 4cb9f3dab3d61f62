/*
 * Stores a from/to pair as plain sid, number, name and city strings so it can be saved. It
 * rebuilds stations by looking up all four values again and taking the first match. If a lookup
 * finds nothing, get(0) throws.
 */
package com.evsafen.metro.vo;

import com.evsafen.metro.data.JieMetroStationDAO;

public class JieMetroQuery {
    public String fromStationSid, fromStationNumber, fromStationName, toStationSid, toStationNumber, toStationName, city;

    public JieMetroQuery() {
    }

    public JieMetroQuery(JieMetroStation from, JieMetroStation to) {
        fromStationSid = from.sid;
        fromStationNumber = from.number;
        fromStationName = from.name;
        toStationSid = to.sid;
        toStationNumber = to.number;
        toStationName = to.name;
        // The city comes only from the from station.
        city = from.city;
    }

    public JieMetroStation getFromStation() {
        return JieMetroStationDAO.getStationListByParamsAndCity(fromStationSid, fromStationNumber, fromStationName, city).get(0);
    }

    public JieMetroStation getToStation() {
        return JieMetroStationDAO.getStationListByParamsAndCity(toStationSid, toStationNumber, toStationName, city).get(0);
    }
}
