// Stand-in for the Google Maps SDK (not served here): keeps what it is given; draws nothing.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
