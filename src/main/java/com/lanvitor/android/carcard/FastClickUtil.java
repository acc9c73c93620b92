/*
 * Throttles taps app-wide with one static timestamp shared by every caller, measured on the
 * monotonic elapsedRealtime clock.
 */
package com.lanvitor.android.carcard;

import android.os.SystemClock;

public class FastClickUtil {
    private static final long MIN_CLICK_INTERVAL = 1000;
    /**
     * Starting one interval in the past makes the first call count as a normal tap.
     */
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    /**
     * True for a tap that comes within a second of the last one counted.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
