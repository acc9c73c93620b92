/*
 * Keeps one boolean flag in a private shared-preferences store, reached through a single lazily
 * created instance. WebViewUtils.getPageUrl reads the flag to choose between pages in the app's
 * files directory and pages bundled as assets.
 */
package com.lanvitor.android.webview.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class TowerPrefs {

    private SharedPreferences prefs;
    private static final String PREFS_NAME = "tower";
    private static final String KEY_LOCAL_H5 = "local_h5";
    /**
     * Volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile TowerPrefs instance;

    private TowerPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the context passed on the very first call is used to open the store; contexts passed
     * later are ignored.
     */
    public static TowerPrefs getInstance(Context context) {
        if (instance == null) {
            synchronized (TowerPrefs.class) {
                if (instance == null) {
                    instance = new TowerPrefs(context);
                }
            }
        }
        return instance;
    }

    public boolean isLocalH5() {
        // Reads false until setLocalH5 has stored a value.
        return prefs.getBoolean(KEY_LOCAL_H5, false);
    }

    public void setLocalH5(boolean local) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        prefs.edit().putBoolean(KEY_LOCAL_H5, local).apply();
    }
}
