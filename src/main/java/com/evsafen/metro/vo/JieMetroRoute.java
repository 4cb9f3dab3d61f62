/*
 * Route fields default to empty strings, so unset ones read "" rather than null.
 */
package com.evsafen.metro.vo;

public class JieMetroRoute {
    public String fromStationSid = "", toStationSid = "", fromStationNumber = "", toStationNumber = "",
            fromStationName = "", toStationName = "", priceALabel = "", priceBLabel = "", priceCLabel = "",
            priceA = "", priceB = "", priceC = "", time = "", data = "";
}
