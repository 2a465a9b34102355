/*
 * A plain stand-in of the called members of
 * com.google.android.gms.maps.model.BitmapDescriptorFactory, because Google Maps is part of the
 * Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    /** A marker image from an image resource of the app, decoded when the map draws it. */
    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
