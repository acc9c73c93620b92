/*
 * Flags clicks that come less than a second after the last accepted one, sharing one static
 * timestamp.
 */
package com.lanvitor.sysmsglib.util;

public class ClickThrottle {
    private static long lastClickTime;

    public static boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastClickTime;

        // Rapid clicks leave lastClickTime unchanged. Clicks at t, t+600 and t+1100 ms give false,
        // true, false.
        if (delta > 0 && delta < 1000) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

}
