/*
 * One shared cached pool: it creates threads as tasks arrive, reuses idle ones and has no upper
 * bound.
 */
package com.lanvitor.android.sdk.splash.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolUtil {

    /**
     * For reads and writes of the cache, the preferences and the show-count table.
     */
    public static final ExecutorService IO = Executors.newCachedThreadPool();
}
