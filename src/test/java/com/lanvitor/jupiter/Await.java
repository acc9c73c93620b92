/*
 * Offers a single static polling helper for tests whose work finishes on other threads.
 */
package com.lanvitor.jupiter;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * Waits for what the app does off the main thread: up to ten seconds, running the main looper's
 * due tasks meanwhile.
 */
public final class Await {

    private Await() {
    }

    /**
     * The condition is checked before any wait, so one that is already true returns at once. A
     * timeout fails through assertTrue, and exceptions thrown by the condition propagate.
     */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
