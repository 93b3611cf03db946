// Stand-in for the maps library's MarkerOptions: keeps what a marker is given.
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    public String title;
    public BitmapDescriptor icon;
    public LatLng position;

    // title
    public MarkerOptions a(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }
}
