/*
 * A plain stand-in of com.google.android.gms.maps.CameraUpdate, because Google Maps is part of
 * the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * A move of a map's camera, made by CameraUpdateFactory and applied by GoogleMap.moveCamera.
 */
public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    /** The camera after this move, zoom kept within the map's levels. */
    CameraPosition applyTo(CameraPosition current) {
        float z = Math.max(GoogleMap.MIN_ZOOM, Math.min(GoogleMap.MAX_ZOOM, zoom));
        return new CameraPosition(target, z);
    }
}
