/*
 * A plain stand-in of the called members of com.google.android.gms.maps.MapsInitializer, because
 * Google Maps is part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /**
     * The real one connects the maps factories to the host program before a map is ready; this
     * stand-in's factories need no connection, so the maps are always ready to use.
     */
    public static synchronized int initialize(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null");
        }
        return ConnectionResult.SUCCESS;
    }
}
