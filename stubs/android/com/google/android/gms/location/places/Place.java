/*
 * A plain stand-in of the called members of com.google.android.gms.location.places.Place, because
 * the place picker is part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

/**
 * A place picked by the user.
 */
public interface Place {
    LatLng getLatLng();

    /** Its human readable address, or null if unknown. */
    CharSequence getAddress();

    /** The attributions that must be shown with it, or null if there are none. */
    CharSequence getAttributions();
}
