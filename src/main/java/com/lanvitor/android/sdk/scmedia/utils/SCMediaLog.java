/*
 * Forwards debug and error lines to android.util.Log under the caller's tag.
 */
package com.lanvitor.android.sdk.scmedia.utils;

import android.util.Log;

/**
 * The media SDK's log: debug and error lines under the caller's tag.
 */
public class SCMediaLog {

    public static void logd(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it is logged.
        Log.d(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
