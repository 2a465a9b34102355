/*
 * A plain stand-in of com.google.android.gms.maps.model.Marker, because Google Maps is part of
 * the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps.model;

/**
 * A marker placed on a map by GoogleMap.addMarker, keeping the options it was added with.
 */
public final class Marker {
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;

    public Marker(MarkerOptions options) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /** The icon it is drawn with, or null for the default pin (the real Marker has no getter). */
    public BitmapDescriptor getIcon() {
        return icon;
    }
}
