/*
 * Animates a map marker so it drops from 100 screen pixels above its position and bounces onto it
 * over 1500 ms. The start point is found through the projection, and then a Runnable on the main
 * looper reposts itself about every 16 ms, moving the marker along the bounce curve each frame.
 */
package com.lanvitor.android.sdk.map.view;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;

import com.amap.api.maps2d.Projection;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class ViewHelper {
    public static void jumpPoint(final Marker marker, final Projection proj) {
        final Handler handler = new Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        final LatLng markerLatlng = marker.getPosition();
        Point markerPoint = proj.toScreenLocation(markerLatlng);
        // A negative y offset moves the point up, because screen y grows downward.
        markerPoint.offset(0, -100);
        final LatLng startLatLng = proj.fromScreenLocation(markerPoint);
        final Interpolator interpolator = new BounceInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                // Elapsed time is scaled to 1500 ms. For example, 750 ms gives 0.5 before the
                // bounce curve is applied.
                float t = interpolator.getInterpolation((float) elapsed / 1500);
                // This is a linear blend: t = 0 gives startLatLng and t = 1 gives the marker's own
                // position.
                double lng = t * markerLatlng.longitude + (1 - t) * startLatLng.longitude;
                double lat = t * markerLatlng.latitude + (1 - t) * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                // The frames stop once t reaches 1.0, which leaves the marker at its original
                // position.
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                }
            }
        });
    }
}
