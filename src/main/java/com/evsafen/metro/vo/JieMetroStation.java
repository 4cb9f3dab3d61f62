/*
 * String fields default to empty, so unset station fields read "" rather than null.
 */
package com.evsafen.metro.vo;

public class JieMetroStation {
    public String city = "", sid = "", name = "", number = "", line = "", color = "", address = "",
            timeTableUrl = "", lastTimeTableUrl = "", detailUrl = "";
    public int order;
    public double lat, lng, distance;
}
