// Stand-in for the maps library's GoogleMap: keeps the markers, polylines and camera moves it is given.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    public final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
    public final List<CameraUpdate> cameraMoves = new ArrayList<CameraUpdate>();

    // clear
    public void a() {
        markers.clear();
        polylines.clear();
    }

    // animateCamera / moveCamera
    public void a(CameraUpdate update) {
        cameraMoves.add(update);
    }

    // addPolyline
    public void a(PolylineOptions options) {
        polylines.add(options);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }
}
