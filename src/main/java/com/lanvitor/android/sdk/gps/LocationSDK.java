/*
 * Provides a single shared entry point for one-shot location requests, either through the AMap
 * client or through the platform LocationManager, and optionally starts JPush. init must run
 * first: it stores the Context and creates the AMap client and the LocationManager that every
 * request method checks. Each fix or failure from either source goes through onLocationResult or
 * onLocationError. These deliver it to the long-lived global listener and to the per-request
 * temporary listener, which is cleared after its first callback. Platform requests are bounded by
 * timeouts posted to JobManager and cancelled or run early when a fix arrives.
 */
package com.lanvitor.android.sdk.gps;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.lanvitor.android.sdk.gps.util.Logger;
import com.lanvitor.android.sdk.gps.util.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 定位入口：支持 AMap SDK 定位与系统 LocationManager 定位，可选初始化极光推送。
 */
public class LocationSDK {

    private static final String TAG = LocationSDK.class.getSimpleName();

    /**
     * The gps, network and passive strings match the platform provider names passed to
     * LocationManager. Any provider beginning with "fused" selects the two-provider path in
     * requestOriLocation.
     */
    public static final String GPS_PROVIDER = "gps";
    public static final String NETWORK_PROVIDER = "network";
    public static final String PASSIVE_PROVIDER = "passive";
    public static final String FUSED_PROVIDER = "fused";
    public static final String FUSED_PROVIDER_5 = "fused_5";
    public static final String FUSED_PROVIDER_10 = "fused_10";
    public static final String FUSED_PROVIDER_15 = "fused_15";

    /**
     * Timeouts are in milliseconds: 20 s for a single-provider request, and 5, 10 or 15 s for the
     * fused variants.
     */
    private static final int LOC_TIMEOUT = 20 * 1000;
    private static final int FUSED_LOC_TIMEOUT = 10 * 1000;
    private static final int FUSED5_LOC_TIMEOUT = 5 * 1000;
    private static final int FUSED10_LOC_TIMEOUT = 10 * 1000;
    private static final int FUSED15_LOC_TIMEOUT = 15 * 1000;
    private static final String PREF_NAME = "com.lanvitor.sdk.gps";

    private static volatile LocationSDK sInstance;

    /**
     * Double-checked locking on the volatile field, so only one instance is created even when
     * threads race on first use.
     */
    public static LocationSDK getInstance() {
        if (sInstance == null) {
            synchronized (LocationSDK.class) {
                if (sInstance == null)
                    sInstance = new LocationSDK();
            }
        }
        return sInstance;
    }

    private boolean isDebug = false;
    private boolean isLogFile = false;
    private Context mContext;
    private SharedPreferences mPref;
    private LocationManager mLocMgr;

    /**
     * The global listener receives every result and error. The two temporary listeners belong to
     * the latest AMap and platform request and are nulled after one callback.
     */
    private SCLocationListener mGlobalListener;
    private SCLocationListener mTmpAmapLocListener;
    private SCLocationListener mTmpOriLocListener;

    /**
     * Fires when no single-provider fix arrived within LOC_TIMEOUT. It reports the error before
     * removing the listeners.
     */
    private Runnable mOriLocTimeoutTask = new Runnable() {
        @Override
        public void run() {
            onLocationError(LocationError.ORI_LOC_TIMEOUT);
            stopOriLocation();
        }
    };

    /**
     * Ends a fused request, either on timeout or early once both fixes are in. It delivers the
     * more accurate stored fix, or ORI_LOC_TIMEOUT if neither provider answered.
     */
    private Runnable mOriFusedLocTimeoutTask = new Runnable() {
        @Override
        public void run() {
            stopOriLocation();
            Location location = mLocFusedListener.getBestLocation();
            if (location != null)
                onLocationResult(null, location);
            else
                onLocationError(LocationError.ORI_LOC_TIMEOUT);
        }
    };

    private LocationListener mLocLister = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancels the pending timeout first, so a late timeout cannot report an error after a
            // fix was already delivered.
            JobManager.getInstance().cancelTask(mOriLocTimeoutTask);
            onLocationResult(null, location);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    private FusedLocationListener mLocFusedListener = new FusedLocationListener();

    private class FusedLocationListener implements LocationListener {
        private Location providerGPS;
        private Location providerNet;

        // 精度值为误差半径，数值越小越准确
        public Location getBestLocation() {
            // Accuracy is an error radius, so the smaller value wins. For example, gps 12 m
            // against network 30 m picks gps. On equal accuracy the strict comparison picks
            // network, and if only one fix exists it is returned.
            return providerGPS == null ? providerNet :
                    providerNet == null ? providerGPS :
                            (providerGPS.getAccuracy() < providerNet.getAccuracy()) ? providerGPS : providerNet;
        }

        @Override
        public void onLocationChanged(Location location) {
            // Fixes from other providers are not stored, but they still reach the both-present
            // check below.
            if (NETWORK_PROVIDER.equals(location.getProvider()))
                providerNet = location;
            else if (GPS_PROVIDER.equals(location.getProvider()))
                providerGPS = location;
            // With both fixes in hand there is nothing left to wait for, so the timeout task is
            // cancelled and run immediately to stop updates and deliver the best fix now.
            if (providerGPS != null && providerNet != null) {
                JobManager.getInstance().cancelTask(mOriFusedLocTimeoutTask);
                mOriFusedLocTimeoutTask.run();
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    }

    private AMapLocationClient mLocationClient = null;
    /**
     * AMap fixes enter the shared dispatch path with a null platform Location.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            onLocationResult(aMapLocation, null);
        }
    };

    private LocationSDK() {
    }

    public LocationSDK init(Context context) {
        // The flags are (gps, aMap, jPush): full init enables all three, initAMapOnly only AMap,
        // initOriLocOnly only the LocationManager, and initLocOnly both location sources without
        // JPush.
        return init(context, true, true, true);
    }

    public LocationSDK initAMapOnly(Context context) {
        return init(context, false, true, false);
    }

    public LocationSDK initOriLocOnly(Context context) {
        return init(context, true, false, false);
    }

    public LocationSDK initLocOnly(Context context) {
        return init(context, true, true, false);
    }

    /**
     * Each enabled part is created against this context. A later call replaces the stored context
     * and prefs and recreates only the parts whose flag is true.
     */
    public LocationSDK init(Context context, boolean gps, boolean aMap, boolean jPush) {
        mContext = context;
        mPref = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        if (gps) initGPSLocation();
        if (aMap) initAMapSDK();
        if (jPush) initJPushSDK();
        return this;
    }

    public LocationSDK setGlobalListener(SCLocationListener listener) {
        mGlobalListener = listener;
        return this;
    }

    public LocationSDK setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public LocationSDK setLogFile(boolean logFile) {
        isLogFile = logFile;
        return this;
    }

    public boolean isLogFile() {
        return isLogFile;
    }

    public File getLogFile() {
        // Produces one file per day, named like 2000-01-31.log. If getLogDir returns null, the
        // File has no parent and is just the bare name.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        File logFile = new File(getLogDir(), format.format(new Date(System.currentTimeMillis())) + ".log");
        return logFile;
    }

    /**
     * Prefers a Log folder under external cache and falls back to one under the internal cache
     * when the external dir is missing or the folder cannot be created. Returns null if neither
     * works.
     */
    public File getLogDir() {
        File cacheDir = mContext.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = mContext.getCacheDir();
            if (cacheDir == null)
                return null;
            cacheDir = new File(cacheDir, "Log");
            if (cacheDir.exists() || cacheDir.mkdir())
                return cacheDir;
            return null;
        }
        cacheDir = new File(cacheDir, "Log");
        if (cacheDir.exists() || cacheDir.mkdir())
            return cacheDir;
        else {
            cacheDir = mContext.getCacheDir();
            if (cacheDir == null)
                return null;
            cacheDir = new File(cacheDir, "Log");
            if (cacheDir.exists() || cacheDir.mkdir())
                return cacheDir;
        }
        return null;
    }

    public void requestAMapLocation() {
        requestAMapLocation((SCLocationListener) null);
    }

    public void requestAMapLocation(SCLocationListener listener) {
        // Default request: high-accuracy mode, a single fix, waiting for the latest fix, and mock
        // locations rejected.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setOnceLocation(true);
        option.setOnceLocationLatest(true);
        option.setMockEnable(false);
        requestAMapLocation(option, listener);
    }

    public void requestAMapLocation(AMapLocationClientOption option) {
        requestAMapLocation(option, null);
    }

    public void requestAMapLocation(AMapLocationClientOption option, SCLocationListener listener) {
        // Without initAMapSDK there is no client, and only the caller's listener is told NOT_INIT.
        if (mLocationClient == null) {
            if (listener != null)
                listener.onError(LocationError.NOT_INIT);
            return;
        }
        // A permission failure is sent through onLocationError before this listener is stored, so
        // it reaches the global listener and any earlier temporary listener, not this one.
        if (!checkPermission())
            return;
        mTmpAmapLocListener = listener;
        if (isDebug())
            Log.d(TAG, option.toString());
        if (mLocationClient == null) {
            Logger.w(TAG, "LocationClient is null, please call init firstly");
            return;
        }
        mLocationClient.setLocationOption(option);
        try {
            // A failure to start is only logged, so no listener is notified in that case.
            mLocationClient.startLocation();
        } catch (Throwable throwable) {
            Log.w(TAG, Utils.getStackTraceString(throwable));
        }
    }

    @SuppressWarnings("MissingPermission")
    public void requestOriLocation() {
        requestOriLocation(NETWORK_PROVIDER);
    }

    public void requestOriLocation(String provider) {
        requestOriLocation(provider, null);
    }

    @SuppressWarnings("MissingPermission")
    public void requestOriLocation(SCLocationListener listener) {
        requestOriLocation(NETWORK_PROVIDER, listener);
    }

    @SuppressWarnings("MissingPermission")
    public void requestOriLocation(String provider, SCLocationListener listener) {
        if (mLocMgr == null) {
            if (listener != null)
                listener.onError(LocationError.NOT_INIT);
            return;
        }
        if (!checkPermission())
            return;
        mTmpOriLocListener = listener;
        // Fused mode clears both stored fixes, then asks gps and network for one update each,
        // delivered on the calling thread's Looper.
        if (provider != null && provider.startsWith(FUSED_PROVIDER)) {
            int timeout;
            mLocFusedListener.providerGPS = null;
            mLocFusedListener.providerNet = null;
            try {
                // Each provider request is wrapped on its own, so an unavailable gps provider does
                // not stop the network request.
                mLocMgr.requestSingleUpdate(LocationSDK.GPS_PROVIDER, mLocFusedListener, Looper.myLooper());
            } catch (Throwable throwable) {
                Log.w(TAG, Utils.getStackTraceString(throwable));
            }
            try {
                mLocMgr.requestSingleUpdate(LocationSDK.NETWORK_PROVIDER, mLocFusedListener, Looper.myLooper());
            } catch (Throwable throwable) {
                Log.w(TAG, Utils.getStackTraceString(throwable));
            }
            // The default label sits with the 10 s cases, so plain "fused" and any unknown
            // "fused…" string, such as "fused_20", use 10 s.
            switch (provider) {
                default:
                case FUSED_PROVIDER_10:
                case FUSED_PROVIDER:
                    timeout = FUSED10_LOC_TIMEOUT;
                    break;
                case FUSED_PROVIDER_5:
                    timeout = FUSED5_LOC_TIMEOUT;
                    break;
                case FUSED_PROVIDER_15:
                    timeout = FUSED15_LOC_TIMEOUT;
                    break;
            }
            JobManager.getInstance().postDelay(mOriFusedLocTimeoutTask, timeout);
        } else {
            try {
                // The timeout is posted only after the request succeeds. If requestSingleUpdate
                // throws, the failure is only logged and no callback follows.
                mLocMgr.requestSingleUpdate(provider, mLocLister, Looper.myLooper());
                JobManager.getInstance().postDelay(mOriLocTimeoutTask, LOC_TIMEOUT);
            } catch (Throwable throwable) {
                Log.w(TAG, Utils.getStackTraceString(throwable));
            }
        }
    }

    /**
     * Ends any AMap and platform request, without posting errors or clearing the temporary
     * listeners.
     */
    public void stopLocation() {
        stopAMapLocation();
        stopOriLocation();
    }

    private void stopAMapLocation() {
        if (mLocationClient != null)
            mLocationClient.stopLocation();
    }

    @SuppressWarnings("MissingPermission")
    private void stopOriLocation() {
        // Both platform listeners are removed each time, because this method serves both the
        // single-provider and the fused path. Each removal is wrapped on its own.
        if (mLocMgr != null) {
            try {
                mLocMgr.removeUpdates(mLocLister);
            } catch (Exception e) {
                Log.w(TAG, Utils.getStackTraceString(e));
            }
            try {
                mLocMgr.removeUpdates(mLocFusedListener);
            } catch (Exception e) {
                Log.w(TAG, Utils.getStackTraceString(e));
            }
        }
    }

    private void initGPSLocation() {
        mLocMgr = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    private void initAMapSDK() {
        // Built from the application context rather than the passed context.
        mLocationClient = new AMapLocationClient(mContext.getApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
    }

    SharedPreferences getPref() {
        return mPref;
    }

    Context getContext() {
        return mContext;
    }

    private void initJPushSDK() {
        try {
            // A failure to load the class is only logged, and JPush initialization goes ahead
            // anyway.
            Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
            Logger.w(e);
        }
        // Uses the debug flag as it stands at init time, so setDebug must be called before init to
        // affect JPush.
        JPushInterface.setDebugMode(isDebug);
        JPushInterface.init(mContext);
    }

    /**
     * Checks five permissions in a fixed order. The first one not granted is reported as its own
     * error and the request is refused.
     */
    private boolean checkPermission() {
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_FINE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            onLocationError(LocationError.PERMISSION_ACCESS_FINE_LOCATION);
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.ACCESS_COARSE_LOCATION")
                != PackageManager.PERMISSION_GRANTED) {
            onLocationError(LocationError.PERMISSION_ACCESS_COARSE_LOCATION);
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            onLocationError(LocationError.PERMISSION_WRITE_EXTERNAL_STORAGE);
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {
            onLocationError(LocationError.PERMISSION_READ_EXTERNAL_STORAGE);
            return false;
        }
        if (ContextCompat.checkSelfPermission(mContext, "android.permission.READ_PHONE_STATE")
                != PackageManager.PERMISSION_GRANTED) {
            onLocationError(LocationError.PERMISSION_READ_PHONE_STATE);
            return false;
        }
        return true;
    }

    private void actionAMapLocationResult(AMapLocation location) {
        // An error code of 0 means success. Any other code is copied onto the shared
        // AMAP_SDK_ERROR value before dispatch.
        if (location.getErrorCode() == 0) {
            if (mGlobalListener != null)
                mGlobalListener.onAMapLocation(location);
            if (mTmpAmapLocListener != null) {
                mTmpAmapLocListener.onAMapLocation(location);
                mTmpAmapLocListener = null;
            }
        } else {
            Logger.w(TAG, "Error(" + location.getErrorCode() + "), " + location.getErrorInfo());
            LocationError error = LocationError.AMAP_SDK_ERROR;
            error.setCode(location.getErrorCode());
            error.setMsg(location.getErrorInfo());
            onLocationError(error);
        }
    }

    /**
     * The global listener is called first, then the one-shot listener, which is cleared so a later
     * fix cannot reach it.
     */
    private void actionOriginLocationResult(Location location) {
        if (mGlobalListener != null)
            mGlobalListener.onOriginLocation(location);
        if (mTmpOriLocListener != null) {
            mTmpOriLocListener.onOriginLocation(location);
            mTmpOriLocListener = null;
        }
    }

    /**
     * A null AMap fix and a null platform fix together are reported as NO_LOCATION_INFO.
     */
    private void onLocationResult(AMapLocation amapLocation, Location location) {
        if (amapLocation != null)
            actionAMapLocationResult(amapLocation);
        else if (location != null)
            actionOriginLocationResult(location);
        else {
            Logger.w(TAG, "Error(undefined)");
            onLocationError(LocationError.NO_LOCATION_INFO);
        }
    }

    /**
     * Any error goes to the global listener and to both temporary listeners, whichever request it
     * came from, and both temporary listeners are cleared.
     */
    private void onLocationError(LocationError error) {
        if (mGlobalListener != null)
            mGlobalListener.onError(error);
        if (mTmpAmapLocListener != null) {
            mTmpAmapLocListener.onError(error);
            mTmpAmapLocListener = null;
        }
        if (mTmpOriLocListener != null) {
            mTmpOriLocListener.onError(error);
            mTmpOriLocListener = null;
        }
    }


    /**
     * The two location callbacks receive non-null fixes, one per source. onError carries a
     * LocationError value.
     */
    public interface SCLocationListener {
        void onAMapLocation(@NonNull AMapLocation location);

        void onOriginLocation(@NonNull Location location);

        void onError(LocationError error);
    }
}
