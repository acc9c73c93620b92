/*
 * Debug logging gated by the static DEBUG switch, which is off by default. Every message is tagged
 * with the JockeyWebView class name.
 */
package com.lanvitor.webview;

import android.util.Log;

public final class WebViewLog {
    private static final String TAG = JockeyWebView.class.getSimpleName();
    public static boolean DEBUG = false;

    static void logDebug(String log) {
        if (DEBUG) {
            Log.d(TAG, log);
        }
    }

    static void logError(String log) {
        if (DEBUG) {
            Log.e(TAG, log);
        }
    }
    
    static void logInfo(String log){
        if (DEBUG) {
            Log.i(TAG,log);
        }
    }
}
