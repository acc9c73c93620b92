/*
 * Runs the getGPS routes through RouteRequest against Robolectric's LocationManager, with fixes
 * fed in by simulateLocation, and records each answer the route callback gets. open with no
 * options answers once the main looper is idled, with the fix, the permission state and the
 * coordinate system; last answers straight away from the fix already seen. With wait, timeout and
 * accuracy set, open holds back until a fix within the accuracy arrives and answers once. Without
 * permission or a fix, both routes answer failure at once.
 */
package com.lanvitor.android.sdk.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.lanvitor.android.router.core.RouteCallback;
import com.lanvitor.android.router.core.RouteRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The getGPS routes (AmapRouter) on the location the device's settings hold.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationRoutesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    private final List<Map<String, Object>> answers = new ArrayList<>();

    /**
     * Each answer is copied into its own map so later asserts read it as it was when delivered.
     */
    private final RouteCallback callback = new RouteCallback() {
        @Override
        public void onResult(Map<String, Object> result) {
            answers.add(new java.util.HashMap<>(result));
        }
    };

    /**
     * Grants both location permissions, enables the GPS provider and posts a fix stamped with the
     * current time.
     */
    private void deviceAt(double lat, double lng, float accuracy) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(accuracy);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(fix);
    }

    @Test
    public void openAnswersTheDevicesLocationAndLastRepeatsIt() {
        deviceAt(30.27, 120.15, 20);
        // open answers through the main looper, so nothing arrives until it is idled.
        RouteRequest.create("getGPS", "open").execute(app, callback);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, answers.size());
        // The geopoint is "latitude,longitude" with the same values the fix was given.
        assertEquals("30.27,120.15", answers.get(0).get("geopoint"));
        assertEquals(true, answers.get(0).get("hasPermission"));
        assertEquals("GCJ02", answers.get(0).get("gcoord"));

        // last answers without idling, from the fix open already received.
        RouteRequest.create("getGPS", "last").execute(app, callback);
        assertEquals(2, answers.size());
        assertEquals("last", answers.get(1).get("locationType"));
        assertEquals("30.27,120.15", answers.get(1).get("geopoint"));
        assertEquals(false, answers.get(1).get("isEnable"));
    }

    @Test
    public void withAWaitTheBestFixWithinTheAccuracyIsAnsweredOnce() {
        deviceAt(30.27, 120.15, 50);
        // The first fix is 50m against a 10m limit, so at 1.5s, before the 2s wait, nothing is
        // answered.
        RouteRequest.create("getGPS", "open").addParam("interval", 1000L).addParam("wait", 2000L)
                .addParam("timeout", 5000L).addParam("accuracy", 10f).execute(app, callback);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(0, answers.size());

        deviceAt(30.28, 120.16, 5);
        // The 5m fix meets the limit; by 4.5s, still inside the 5s timeout, exactly one answer
        // carries it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, answers.size());
        assertEquals("30.28,120.16", answers.get(0).get("geopoint"));
        assertEquals(5f, (Float) answers.get(0).get("accuracy"), 0f);
    }

    @Test
    public void withoutPermissionOrAStoredFixTheAnswerIsAFailure() {
        // No permission was granted and no fix stored, so open fails at once without the looper
        // being idled.
        RouteRequest.create("getGPS", "open").execute(app, callback);
        assertEquals("failure", answers.get(0).get("locationType"));
        assertEquals(false, answers.get(0).get("hasPermission"));

        RouteRequest.create("getGPS", "last").execute(app, callback);
        assertEquals("failure", answers.get(1).get("locationType"));
        // A failure answer carries no geopoint key at all.
        assertFalse(answers.get(1).containsKey("geopoint"));
    }
}
