/*
 * Writes messages to the Android log under one fixed tag; String.valueOf prints a null message as
 * the text null.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.util.Log;

public class PromeLog {

    private static final String TAG = "Prome";

    public static void v(String msg) {
        Log.v(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
