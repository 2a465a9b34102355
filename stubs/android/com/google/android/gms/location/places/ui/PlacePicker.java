/*
 * A plain stand-in of the called members of com.google.android.gms.location.places.ui.PlacePicker,
 * because the place picker is part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;

/**
 * The place picker: IntentBuilder makes the Intent that asks for a place, and whatever picks it
 * answers with a result Intent holding the place in the extras named below, which getPlace reads.
 */
public class PlacePicker {
    /** The action of the Intent that asks for a place. */
    public static final String ACTION_PICK_PLACE = "com.google.android.gms.location.places.ui.PICK_PLACE";
    /** Result extras: latitude and longitude (double), address and attributions (CharSequence). */
    public static final String EXTRA_LATITUDE = "com.google.android.gms.location.places.ui.LATITUDE";
    public static final String EXTRA_LONGITUDE = "com.google.android.gms.location.places.ui.LONGITUDE";
    public static final String EXTRA_ADDRESS = "com.google.android.gms.location.places.ui.ADDRESS";
    public static final String EXTRA_ATTRIBUTIONS = "com.google.android.gms.location.places.ui.ATTRIBUTIONS";

    /**
     * The picked place in a result Intent, or null when it holds none.
     */
    public static Place getPlace(Context context, Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LATITUDE) || !intent.hasExtra(EXTRA_LONGITUDE)) {
            return null;
        }
        LatLng latLng = new LatLng(intent.getDoubleExtra(EXTRA_LATITUDE, 0),
                intent.getDoubleExtra(EXTRA_LONGITUDE, 0));
        return new PickedPlace(latLng, intent.getCharSequenceExtra(EXTRA_ADDRESS),
                intent.getCharSequenceExtra(EXTRA_ATTRIBUTIONS));
    }

    public static class IntentBuilder {
        public IntentBuilder() {
        }

        /** The Intent to start for a result that asks for a place. */
        public Intent build(Activity activity)
                throws GooglePlayServicesRepairableException, GooglePlayServicesNotAvailableException {
            return new Intent(ACTION_PICK_PLACE);
        }
    }

    private static final class PickedPlace implements Place {
        private final LatLng latLng;
        private final CharSequence address;
        private final CharSequence attributions;

        PickedPlace(LatLng latLng, CharSequence address, CharSequence attributions) {
            this.latLng = latLng;
            this.address = address;
            this.attributions = attributions;
        }

        @Override
        public LatLng getLatLng() {
            return latLng;
        }

        @Override
        public CharSequence getAddress() {
            return address;
        }

        @Override
        public CharSequence getAttributions() {
            return attributions;
        }
    }
}
