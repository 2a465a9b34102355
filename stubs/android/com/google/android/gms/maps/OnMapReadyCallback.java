/*
 * A plain stand-in of com.google.android.gms.maps.OnMapReadyCallback, because Google Maps is part
 * of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
