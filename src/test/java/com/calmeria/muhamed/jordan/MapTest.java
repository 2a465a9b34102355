/*
 * Checks the Map tab. The map helper finds the MapFragment among MainActivity's fragments, asks
 * its child SupportMapFragment for the GoogleMap, and waits for the callback. One test starts with
 * the location permission granted and checks the device marker, the nearby place markers and the
 * recentre button. The other revokes the permission before setup, then grants it through
 * onRequestPermissionsResult and expects the same centring and markers.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;

import com.calmeria.muhamed.jordan.mainfragments.MapFragment;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Map tab. */
public class MapTest extends AppTestBase {
    /** The Map tab's map, once it is ready. */
    private static GoogleMap[] map(MainActivity main) {
        // The loop keeps the last MapFragment it finds; if there is none, tab stays null and the
        // child lookup below throws.
        Fragment tab = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) {
                tab = f;
            }
        }
        // The array carries the map out of the async callback and is returned as is, so callers
        // read map[0].
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) tab.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null);
        return map;
    }

    @Test
    public void theMapMarksTheDeviceAndTheNearbyPlacesAndTheButtonRecentres() {
        MainActivity main = MainTabsTest.startMain(31.95, 35.93);
        GoogleMap[] map = map(main);
        // More than one marker means the nearby places have been added after the device's own
        // marker.
        waitFor(() -> map[0].getMarkers().size() > 1);

        // The device marker must be at index 0. The others are compared as title-plus-position
        // strings, so their order does not matter.
        List<Marker> marks = map[0].getMarkers();
        assertEquals("My Location", marks.get(0).getTitle());
        assertEquals(new LatLng(31.95, 35.93), marks.get(0).getPosition());
        List<String> near = new ArrayList<>();
        for (Marker m : marks.subList(1, marks.size())) {
            near.add(m.getTitle() + " " + m.getPosition());
        }
        assertTrue(near.contains("مطعم الواحة | Al Waha Restaurant " + new LatLng(31.9522, 35.9304)));
        assertTrue(near.contains("آثار جرش | Jerash Ruins " + new LatLng(32.2803, 35.8913)));
        // No marker title may contain Petra, so places outside the nearby set must not be marked.
        assertFalse(near.toString().contains("Petra"));
        assertEquals(new LatLng(31.95, 35.93), map[0].getCameraPosition().target);

        // The camera is moved away to 29.5, 35.0 at zoom 8 first, so the fab click must bring it
        // back to the device at zoom 15.
        map[0].moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(29.5, 35.0), 8));
        main.findViewById(R.id.fab).performClick();
        assertEquals(new LatLng(31.95, 35.93), map[0].getCameraPosition().target);
        assertEquals(15, map[0].getCameraPosition().zoom, 0);
    }

    @Test
    public void aLocationPermissionGrantedInTheDialogCentresTheMapAndMarksTheNearbyPlaces() {
        ActivityController<MainActivity> controller = MainTabsTest.mainController(31.95, 35.93);
        // The permission is revoked after mainController granted it, so the activity starts
        // without it and the camera stays at the default 0, 0.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = controller.setup().get();
        GoogleMap[] map = map(main);
        assertEquals(new LatLng(0, 0), map[0].getCameraPosition().target);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand with request code 140 and a grant, after the shadow
        // grant, so the activity's own permission check also passes.
        main.onRequestPermissionsResult(140, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> map[0].getMarkers().size() > 1);
        assertEquals(new LatLng(31.95, 35.93), map[0].getCameraPosition().target);
        assertEquals("My Location", map[0].getMarkers().get(0).getTitle());
        assertEquals(new LatLng(31.95, 35.93), map[0].getMarkers().get(0).getPosition());
    }
}
