/*
 * Static wrappers over android.util.Log at five levels (debug, error, info, verbose and warn),
 * each with one form using the fixed TAG and one taking the caller's tag. Every method first
 * checks LogSettings.isDebug and returns without logging when it is false, so all output can be
 * switched off in one place.
 */
package com.lanvitor.apps.destiny.util;

import android.util.Log;

/**
 * Simple log encapsulation. Writes to the console only when debug logging is enabled.
 */
public class DestinyLog {

    /**
     * Default tag for the single-argument overloads.
     */
    public static final String TAG = "Destiny";

    public static void debug(String msg) {
        if (LogSettings.isDebug()) {
            Log.d(TAG, msg);
        }
    }

    public static void debug(String tag, String msg) {
        if (LogSettings.isDebug()) {
            // Prefixing "" turns a null message into the text "null". The overloads that pass msg
            // directly hand any null straight to Log.
            Log.d(tag, "" + msg);
        }
    }

    public static void error(String msg) {
        if (LogSettings.isDebug()) {
            Log.e(TAG, "" + msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LogSettings.isDebug()) {
            Log.e(tag, "" + msg);
        }
    }

    public static void info(String msg) {
        if (LogSettings.isDebug()) {
            Log.i(TAG, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogSettings.isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void verbose(String msg) {
        if (LogSettings.isDebug()) {
            Log.v(TAG, msg);
        }
    }

    public static void verbose(String tag, String msg) {
        if (LogSettings.isDebug()) {
            Log.v(tag, "" + msg);
        }
    }

    public static void warn(String msg) {
        if (LogSettings.isDebug()) {
            Log.w(TAG, msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (LogSettings.isDebug()) {
            Log.w(tag, "" + msg);
        }
    }
}
