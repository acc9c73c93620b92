/*
 * Answers location requests made through Router: each public call fills a result map and passes it
 * to Router.getCallback with the caller's request code. open checks permission, then whether a GPS
 * or network provider is on, normalizes its timing and accuracy arguments, and starts an AMap
 * client whose listener keeps the most accurate fix and stops the client once the wait, timeout or
 * accuracy conditions allow. Each successful fix is cached as JSON in shared preferences, and
 * getLastResult replays that cache. Because of this, last and the fallback paths of open report
 * failure until open has received at least one successful fix.
 */
package com.lanvitor.android.sdk.map.router;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvitor.android.router.core.Router;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AmapRouter {
    private static final String TAG = "AmapRouter";
    /**
     * Passed to ActivityCompat.requestPermissions; the result map gets the fixed string
     * "failure:100" when a request is made.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 100;
    private static final String HAS_PERMISSION = "hasPermission";
    private static final String LOCATION_TYPE = "locationType";
    private static final String IS_ENABLE = "isEnable";
    private static final String GEO_POINT = "geopoint";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String CITY = "city";
    private static final String DISTRICT = "district";
    private static final String ALTITUDE = "altitude";
    private static final String ACCURACY = "accuracy";
    private static final String SPEED = "speed";
    private static final String TIMESTAMP = "timestamp";
    private static final String G_COORD = "gcoord";
    private static final String STATE = "state";
    /**
     * Lower bound in ms for the update interval, so a requested 500 becomes 1000.
     */
    private static final Long MIN_INTERVAL = 1000L;
    /**
     * Preference file and key that hold the JSON of the whole result map from the latest
     * successful fix.
     */
    private static final String PREF_GPS = "PREF_AMAP_GPS";
    private static final String PREF_GPS_KEY = "PREF_AMAP_GPS_KEY";



    /**
     * Replays the cached fix without checking permission or providers, and without starting a
     * client.
     */
    public static void last(Context context, final int requestCode) {
        final Map<String, Object> result = new HashMap<>(30);
        getLastResult(requestCode, result, context.getSharedPreferences(PREF_GPS, 0));
    }

    public static void open(final Context context, Long interval, Long timeout, Long wait, Float accuracy, Boolean requestIfRefuse, final int requestCode) {
        final Map<String, Object> result = new HashMap<>(30);
        // True only when both coarse and fine location are granted.
        result.put(HAS_PERMISSION, hasLocationPermission(context));
        requestIfRefuse = requestIfRefuse == null ? false : requestIfRefuse;
        if (!(Boolean) result.get(HAS_PERMISSION)) {
            if (requestIfRefuse) {
                // The cast requires context to be an Activity on this path. The callback fires at
                // once with "failure:100", before the user answers the permission dialog.
                requestPermission((Activity) context, result);
                Router.getCallback(requestCode, result);
            } else {
                result.put(LOCATION_TYPE, "failure");
                Router.getCallback(requestCode, result);
            }
        } else {
            result.put(IS_ENABLE, isLocationEnabled(context));
            final SharedPreferences sharedPref = context.getSharedPreferences(PREF_GPS, 0);
            // With both providers off, the cached fix is returned instead, and isEnable is
            // reported as false.
            if (!(Boolean) result.get(IS_ENABLE)) {
                getLastResult(requestCode, result, sharedPref);
            } else {
                final long fInterval;
                final long fWait;
                final long fTimeout;
                final float fAccuracy;
                // A null or negative interval becomes 2000 ms, and 0 to 999 becomes 1000 ms.
                if (interval != null && interval >= 0) {
                    fInterval = interval < MIN_INTERVAL ? MIN_INTERVAL : interval;
                } else {
                    fInterval = 2000;
                }
                if (wait != null && wait >= 0) {
                    fWait = wait;
                } else {
                    fWait = 0;
                }
                // A timeout is raised to at least wait, so wait 5000 with timeout 3000 gives 5000.
                // A null or negative timeout is 3000 whatever wait is, so wait 5000 with no
                // timeout returns at the first fix after 3000 ms.
                if (timeout != null && timeout >= 0) {
                    fTimeout = timeout < fWait ? fWait : timeout;
                } else {
                    fTimeout = 3000;
                }
                // Zero is reached only when timeout is 0 and wait is null, negative or 0; a
                // positive wait would have lifted it. In that case the cache is used with no live
                // request.
                if (fTimeout == 0) {
                    getLastResult(requestCode, result, sharedPref);
                } else {
                    // A null or negative accuracy threshold becomes 100.
                    if (accuracy != null && !(accuracy < 0.0f)) {
                        fAccuracy = accuracy;
                    } else {
                        fAccuracy = 100;
                    }
                    // A new client is made per call and destroyed by its own listener once a
                    // result is sent.
                    final AMapLocationClient mapLocationClient = new AMapLocationClient(context);
                    AMapLocationClientOption locationOption = new AMapLocationClientOption();
                    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                    locationOption.setInterval(fInterval);
                    mapLocationClient.setLocationOption(locationOption);
                    // elapsedRealtime is monotonic, so wall-clock changes do not disturb the wait
                    // and timeout arithmetic.
                    final long startTime = SystemClock.elapsedRealtime();
                    mapLocationClient.setLocationListener(new AMapLocationListener() {
                        @Override
                        public void onLocationChanged(AMapLocation location) {
                            if (location.getErrorCode() == 0) {
                                // The map is shared across callbacks, so a cached accuracy of 0
                                // means no fix has been stored yet. Later fixes replace it only
                                // when more accurate: 30 is stored, 50 is ignored, then 20
                                // replaces it.
                                float cachedAccuracy = result.containsKey(ACCURACY) && result.get(ACCURACY) != null ?
                                        (float) result.get(ACCURACY) : 0;
                                float currentAccuracy = location.getAccuracy();
                                if (cachedAccuracy == 0 || cachedAccuracy > currentAccuracy) {
                                    result.put(GEO_POINT, location.getLatitude() + "," + location.getLongitude());
                                    result.put(LATITUDE, location.getLatitude());
                                    result.put(LONGITUDE, location.getLongitude());
                                    result.put(CITY, location.getCity());
                                    result.put(STATE, location.getProvince());
                                    result.put(DISTRICT, location.getDistrict());
                                    result.put(ALTITUDE, location.getAltitude());
                                    result.put(ACCURACY, currentAccuracy);
                                    result.put(SPEED, location.getSpeed());
                                    result.put(G_COORD, "GCJ02");
                                    // Time since boot, not wall-clock time.
                                    result.put(TIMESTAMP, SystemClock.elapsedRealtime());
                                }
                                Log.d(TAG, result.toString());
                                // The whole map is stored on every successful callback, including
                                // hasPermission and isEnable, and getLastResult later restores
                                // these.
                                sharedPref.edit().putString(PREF_GPS_KEY, new Gson().toJson(result)).apply();
                                // With no wait, the first successful fix is returned.
                                if (fWait == 0) {
                                    Router.getCallback(requestCode, result);
                                    mapLocationClient.stopLocation();
                                    mapLocationClient.onDestroy();
                                } else {
                                    long currentTime = SystemClock.elapsedRealtime();
                                    long timeDiff = currentTime - startTime;
                                    Log.d(TAG, "TIME DIFF:" + Long.toString(timeDiff) + "ms");
                                    // Time is checked only when a fix arrives, so with a 2000 ms
                                    // interval and a 3000 ms timeout the answer comes at the fix
                                    // near 4000 ms. A timeout returns the best fix so far.
                                    // Otherwise the current fix, not the best one, must meet the
                                    // threshold after wait has passed. Example: with wait 2000 and
                                    // threshold 100, a fix at 1500 ms with accuracy 20 does not
                                    // stop the client, while a fix at 2100 ms with accuracy 40
                                    // does.
                                    if (timeDiff >= fTimeout) {
                                        Router.getCallback(requestCode, result);
                                        mapLocationClient.stopLocation();
                                        mapLocationClient.onDestroy();
                                    } else if (location.getAccuracy() <= fAccuracy && timeDiff >= fWait) {
                                        Router.getCallback(requestCode, result);
                                        mapLocationClient.stopLocation();
                                        mapLocationClient.onDestroy();
                                    }
                                }
                            } else {
                                // The client is stopped on the first error, so no retry happens
                                // within this call.
                                mapLocationClient.stopLocation();
                                mapLocationClient.onDestroy();
                                Log.d(TAG, location.getErrorInfo());
                                // Code 12 is handled as a lost permission: the map is flagged, a
                                // request is made, and "failure:100" is reported.
                                if (location.getErrorCode() == 12) {
                                    result.put(HAS_PERMISSION, false);
                                    requestPermission((Activity) context, result);
                                    Router.getCallback(requestCode, result);
                                } else {
                                    result.put(LOCATION_TYPE, "failure");
                                    Router.getCallback(requestCode, result);
                                }
                            }
                        }
                    });
                    mapLocationClient.startLocation();
                }
            }
        }
    }


    /**
     * Cached values overwrite keys already in result, and Gson reads numbers into Object slots as
     * Double. A null or empty cache string yields "failure".
     */
    private static void getLastResult(final int requestCode, final Map<String, Object> result, SharedPreferences sharedPref) {
        String lastResult = sharedPref.getString(PREF_GPS_KEY, null);
        if (TextUtils.isEmpty(lastResult)) {
            result.put(LOCATION_TYPE, "failure");
            Router.getCallback(requestCode, result);
        } else {
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            Map<String, Object> cachedMap = new Gson().fromJson(lastResult, type);
            result.putAll(cachedMap);
            // Forced after putAll so a cached true cannot claim a live fix.
            result.put(IS_ENABLE, false);
            result.put(LOCATION_TYPE, "last");
            Router.getCallback(requestCode, result);
        }
    }

    /**
     * requestPermissions is asynchronous, so this only records that a request was made, not its
     * outcome.
     */
    private static void requestPermission(Activity activity, Map<String, Object> result) {
        String[] PERMISSIONS = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        ActivityCompat.requestPermissions(activity, PERMISSIONS, PERMISSIONS_REQUEST_CODE);
        result.put(LOCATION_TYPE, "failure:100");
    }

    /**
     * Enabled if either provider is on. A missing LocationManager counts as disabled.
     */
    private static boolean isLocationEnabled(Context ctx) {
        LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        if (lm != null) {
            boolean gpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            enabled = gpsEnabled || networkEnabled;
        }
        return enabled;
    }

    /**
     * Both permissions are needed for true. If the own-package lookup fails, the result is false.
     */
    private static boolean hasLocationPermission(Context ctx) {
        boolean isGranted = false;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            int targetSdkVersion = packageInfo.applicationInfo.targetSdkVersion;
            boolean coarseLocation = selfPermissionGranted(ctx, targetSdkVersion, Manifest.permission.ACCESS_COARSE_LOCATION);
            boolean fineLocation = selfPermissionGranted(ctx, targetSdkVersion, Manifest.permission.ACCESS_FINE_LOCATION);
            isGranted = coarseLocation && fineLocation;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return isGranted;
    }

    /**
     * Below API 23 permissions are granted at install, so true is returned without a check.
     */
    private static boolean selfPermissionGranted(Context context, int targetSdkVersion, String permission) {
        boolean result = true;
        if (Build.VERSION.SDK_INT >= 23) {
            // targetSdkVersion >= 23, using ContextCompat.checkSelfPermission
            if (targetSdkVersion >= 23) {
                result = ContextCompat.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // targetSdkVersion < 23 , using PermissionChecker.checkSelfPermission
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PermissionChecker.PERMISSION_GRANTED;
            }
        }
        return result;
    }
}
