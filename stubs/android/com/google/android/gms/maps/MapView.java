/*
 * A plain stand-in of the called members of com.google.android.gms.maps.MapView, because Google
 * Maps is part of the Google Play services host program, which isn't here.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

/**
 * The view of one GoogleMap. No map tiles are served here, so it draws a plain ground in the
 * colour of the map type and every marker at its place, projected (Web Mercator, 256 dp tiles)
 * around the camera's target at the camera's zoom.
 */
public class MapView extends FrameLayout {
    private static final String STATE_KEY = "com.google.android.gms.maps.MapView.state";

    private final GoogleMap map = new GoogleMap(this);
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private final Paint pinPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
        pinPaint.setColor(Color.RED);
    }

    /** Hands the map to the callback at once: here the map is ready as soon as its view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (!destroyed) {
            callback.onMapReady(map);
        }
    }

    public void onStart() {
        invalidate();
    }

    public void onResume() {
        invalidate();
    }

    public void onStop() {
    }

    /** Frees the decoded icons and the markers; callbacks not yet delivered are dropped. */
    public void onDestroy() {
        destroyed = true;
        map.clear();
        icons.clear();
    }

    /** Keeps the map type and camera in outState. */
    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        Bundle state = new Bundle();
        state.putInt("mapType", map.getMapType());
        state.putDouble("latitude", camera.target.latitude);
        state.putDouble("longitude", camera.target.longitude);
        state.putFloat("zoom", camera.zoom);
        outState.putBundle(STATE_KEY, state);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(map.getMapType() == GoogleMap.MAP_TYPE_NORMAL
                ? Color.rgb(232, 228, 216) : Color.rgb(46, 59, 43));
        CameraPosition camera = map.getCameraPosition();
        float density = getResources().getDisplayMetrics().density;
        double worldSize = 256 * Math.pow(2, camera.zoom) * density;
        double[] centre = project(camera.target, worldSize);
        for (Marker marker : map.getMarkers()) {
            double[] point = project(marker.getPosition(), worldSize);
            float x = (float) (getWidth() / 2.0 + point[0] - centre[0]);
            float y = (float) (getHeight() / 2.0 + point[1] - centre[1]);
            Bitmap icon = marker.getIcon() == null ? null : icon(marker.getIcon().getResourceId());
            if (icon != null) {
                // The icon's bottom centre sits on the place, like a pin.
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x, y, 8 * density, pinPaint);
            }
        }
    }

    private Bitmap icon(int resourceId) {
        Bitmap icon = icons.get(resourceId);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(getResources(), resourceId);
            if (icon != null) {
                icons.put(resourceId, icon);
            }
        }
        return icon;
    }

    private static double[] project(LatLng latLng, double worldSize) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        double x = (latLng.longitude + 180.0) / 360.0 * worldSize;
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
        return new double[]{x, y};
    }
}
