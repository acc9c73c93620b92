/*
 * Static logging switch shared by the whole chat UI; init sets the level for all callers.
 */
package com.lanvitor.android.sdk.chat.ui.uikit.common.util.log;

import android.util.Log;

/**
 * The chat UI's log: lines at or above the level given to init go to the platform log under the
 * tag "QiaChat".
 */
public class LogUtil {
    private static final String TAG = "QiaChat";
    private static int level = Log.DEBUG;

    public static void init(String logDir, int level) {
        LogUtil.level = level;
    }

    public static void e(String msg) {
        // Logs when the level is ERROR or lower, so init with Log.ASSERT silences it.
        if (level <= Log.ERROR) {
            Log.e(TAG, msg);
        }
    }
}
