/*
 * A named place with an address and lat/lng in degrees; iconResource stays 0 unless it is set.
 */
package com.evsafen.ui.vo;

public class JieLocation {
    public String name, address;
    public double lat, lng;
    public int iconResource;

    public JieLocation(String name, String address, double lat, double lng) {
        this.name = name;
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }
}
