/*
 * Stand-in for Google Maps' GoogleMap, a renderer with a map server behind it that is not served
 * here: a plain stand-in that keeps the markers, lines, camera target and click listener that its
 * MapView draws and calls.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    LatLng target = new LatLng(0, 0);
    OnMapClickListener clickListener;
    private final View view;

    GoogleMap(View view) {
        this.view = view;
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        view.invalidate();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }
}
