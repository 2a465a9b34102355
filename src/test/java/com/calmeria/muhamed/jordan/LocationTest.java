/*
 * Robolectric tests of how MainActivity reads the device's location and registers it with the
 * backend. start builds the activity without creating it, sets the GPS provider's state and the
 * last known network and GPS fixes on the shadow LocationManager, and then runs setup.
 * registration also sets ANDROID_ID and waits until the backend holds a registration for that id.
 * The tests cover the network fix being used together with the OneSignal id, the fallback to GPS,
 * the toasts shown when there is no fix or GPS is off, and a missing permission that leads to a
 * request whose grant then reads the GPS fix.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.gson.JsonObject;
import com.onesignal.OneSignal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMainScreenRegistersTheDeviceAtItsLastKnownLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        JsonObject registered = registration("location-test-network", at(NETWORK_PROVIDER, 31.95, 35.91), null);
        String[] oneSignalId = new String[1];
        // The callback stores OneSignal's user id, and the registration must carry that same id.
        OneSignal.idsAvailable((userId, registrationId) -> oneSignalId[0] = userId);
        assertEquals(oneSignalId[0], registered.get("onesignal_id").getAsString());
        assertEquals(31.95, registered.get("lat").getAsDouble(), 1e-9);
        assertEquals(35.91, registered.get("lon").getAsDouble(), 1e-9);
    }

    @Test
    public void withoutANetworkFixTheGpsFixIsUsedAndWithoutGpsFixOrPermissionNothingIsReadUntilTheGrant() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        // With only coarse permission and no network fix, the registered position is the GPS fix,
        // 32.55 and 35.85.
        JsonObject registered = registration("location-test-gps", null, at(GPS_PROVIDER, 32.55, 35.85));
        assertEquals(32.55, registered.get("lat").getAsDouble(), 1e-9);
        assertEquals(35.85, registered.get("lon").getAsDouble(), 1e-9);

        // With GPS on but no fix from either provider, the latitude stays 0 and the
        // unable-to-trace toast is shown.
        assertEquals(0.0, start(true, null, null).getLattitude(), 0);
        assertTrue(ShadowToast.showedToast("Unable to Trace your location"));

        // A GPS fix exists but the provider is off, so the latitude stays 0 and the turn-on-GPS
        // toast is shown instead.
        assertEquals(0.0, start(false, null, at(GPS_PROVIDER, 32.55, 35.85)).getLattitude(), 0);
        assertTrue(ShadowToast.showedToast(app.getString(R.string.turnGps)));

        // Coarse is now denied and fine was never granted in this test, so start asks for fine
        // permission and reads no location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity asked = start(true, null, at(GPS_PROVIDER, 32.55, 35.85));
        assertEquals(0.0, asked.getLattitude(), 0);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(asked).getLastRequestedPermission().requestedPermissions);
        // granted in the dialog: the location is read then
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is delivered by hand, as the dialog's answer would be; after it, the GPS fix
        // of 32.55 is read.
        asked.onRequestPermissionsResult(140, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(32.55, asked.getLattitude(), 1e-9);
    }

    private JsonObject registration(String deviceId, Location network, Location gps) {
        // Each test sets its own ANDROID_ID, so the registration it searches for cannot belong to
        // another test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        start(true, network, gps);
        JsonObject[] found = new JsonObject[1];
        // The backend keeps every registration, so the search is repeated until one with this
        // device id appears.
        waitFor(() -> (found[0] = backend.registrations().stream()
                .filter(r -> deviceId.equals(r.get("device_id").getAsString())).findFirst().orElse(null)) != null);
        return found[0];
    }

    private MainActivity start(boolean gpsOn, Location network, Location gps) {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        // The location manager is reached through the built but not yet set-up activity, so the
        // provider state and fixes are in place before setup runs.
        ShadowLocationManager locations =
                shadowOf((LocationManager) controller.get().getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(GPS_PROVIDER, gpsOn);
        // A null location leaves that provider with no last known fix.
        locations.setLastKnownLocation(NETWORK_PROVIDER, network);
        locations.setLastKnownLocation(GPS_PROVIDER, gps);
        return controller.setup().get();
    }

    private static Location at(String provider, double lat, double lon) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        return location;
    }
}
