/*
 * Stand-in for GSYVideoPlayer's Debuger (the player library is served by no registry reachable
 * here): log lines under one tag.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String TAG = "GSYVideoPlayer";

    /**
     * Logs every time in this stub; the library logs only after Debuger.enable().
     */
    public static void printfLog(String log) {
        Log.d(TAG, log);
    }

    public static void printfWarning(String log) {
        Log.w(TAG, log);
    }

    public static void printfError(String log) {
        Log.e(TAG, log);
    }
}
