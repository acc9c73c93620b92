/*
 * Sends info-level lines to the Android log under one fixed tag, so picker messages can be
 * filtered together.
 */
package com.lanvitor.android.sdk.media.util;

import android.util.Log;

/**
 * The picker's log.
 */
public final class DebugUtil {

    private static final String TAG = "SCMedia";

    private DebugUtil() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
