/*
 * Queues download jobs on one background thread, so they run strictly one at a time in the order
 * submitted.
 */
package com.lanvitor.android.sdk.prome.download;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs downloads one after another on a background thread.
 */
public class FileDownloadExecutor {

    /**
     * Nothing here shuts the thread down, so it lives as long as this object is reachable.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
