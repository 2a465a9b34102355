/*
 * A plain stand-in of com.google.android.gms.maps.model.CameraPosition (target and zoom), because
 * Google Maps is part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps.model;

/**
 * Where a map looks: the point at the centre of the view and the zoom level.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        if (target == null) {
            throw new NullPointerException("null camera target");
        }
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "CameraPosition{target=" + target + ", zoom=" + zoom + "}";
    }
}
