package com.lanvitor.android.sdk.clocksync;

/**
 * Stand-in for the clock-sync SDK (in-house, not in the tree; the time server can't be had): the
 * app's one clock, reading the device time, as no server offset can be learned here. ClockSync
 * callers point here too.
 */
public final class SyncedClock {

    private static final SyncedClock DEFAULT = new SyncedClock();

    public static SyncedClock getDefault() {
        return DEFAULT;
    }

    private SyncedClock() {
    }

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
