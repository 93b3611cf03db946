// Stand-in for the maps library's PolylineOptions: keeps the points, width and colour.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    public final List<LatLng> points = new ArrayList<LatLng>();
    public float width = 10.0f;
    public int color = 0xff000000;

    // add
    public PolylineOptions a(LatLng point) {
        points.add(point);
        return this;
    }

    // width
    public PolylineOptions a(float width) {
        this.width = width;
        return this;
    }

    // color
    public PolylineOptions a(int color) {
        this.color = color;
        return this;
    }
}
