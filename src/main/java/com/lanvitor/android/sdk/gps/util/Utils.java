/*
 * Wraps Android's Log so the location SDK can turn a Throwable into its stack-trace text.
 */
package com.lanvitor.android.sdk.gps.util;

import android.util.Log;

/**
 * Helpers of the location SDK.
 */
public final class Utils {

    private Utils() {
    }

    public static String getStackTraceString(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }
}
