/*
 * Debug logging under one shared tag, SplashSDK, so all SDK messages can be filtered together.
 */
package com.lanvitor.android.sdk.splash.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "SplashSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
