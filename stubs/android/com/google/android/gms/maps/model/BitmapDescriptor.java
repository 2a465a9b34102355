/*
 * A plain stand-in of com.google.android.gms.maps.model.BitmapDescriptor, because Google Maps is
 * part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps.model;

/**
 * The image of a marker: the drawable or mipmap resource it was made from.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The resource the map draws for a marker with this icon. */
    public int getResourceId() {
        return resourceId;
    }
}
