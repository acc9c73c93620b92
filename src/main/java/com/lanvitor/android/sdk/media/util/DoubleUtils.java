/*
 * One static timestamp is shared by every caller, so a tap on any button counts against the last
 * accepted tap anywhere.
 */
package com.lanvitor.android.sdk.media.util;

import android.os.SystemClock;

/**
 * Tells a second tap that comes too soon after the first.
 */
public final class DoubleUtils {

    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    public static boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Zero means no tap yet. A refused tap does not move the timestamp: taps at 1000, 1500 and
        // 1900 ms give false, true, false.
        if (lastClickTime != 0 && now - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
