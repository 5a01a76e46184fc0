/*
 * Stand-in for Google Maps' OnMapReadyCallback (not served here): MapView hands it its GoogleMap.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
