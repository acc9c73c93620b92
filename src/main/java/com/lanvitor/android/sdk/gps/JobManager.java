/*
 * Schedules and cancels delayed Runnables on one main-looper Handler shared through a single
 * static instance. Every task therefore runs on the main thread. A task must be cancelled with the
 * very Runnable instance that was posted.
 */
package com.lanvitor.android.sdk.gps;

import android.os.Handler;
import android.os.Looper;

/**
 * Delayed tasks of the location SDK (its timeouts), run on the main thread.
 */
class JobManager {

    private static final JobManager INSTANCE = new JobManager();

    private final Handler handler = new Handler(Looper.getMainLooper());

    static JobManager getInstance() {
        return INSTANCE;
    }

    void postDelay(Runnable task, long delayMillis) {
        // Posting the same Runnable twice queues it twice; cancelTask removes every pending copy.
        handler.postDelayed(task, delayMillis);
    }

    void cancelTask(Runnable task) {
        handler.removeCallbacks(task);
    }
}
