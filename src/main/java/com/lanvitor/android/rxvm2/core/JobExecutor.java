/*
 * Holds one thread pool in a static field, shared by every caller, for running jobs on worker
 * threads. The pool is sized from the processor count, and its work queue is bounded. When both
 * threads and queue are full, new work runs on the thread that submitted it.
 */
package com.lanvitor.android.rxvm2.core;

import android.support.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 在子线程中跑任务
 *
 */
public class JobExecutor {

    /**
     * Threads above the core count are stopped after sitting idle for this many seconds.
     */
    private static final int KEEP_ALIVE_SECONDS = 1;
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Example: with 4 processors the pool keeps 5 core threads and may grow to 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * ThreadPoolExecutor adds threads beyond the core size only once these 128 slots are full.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(128);
    /**
     * When all threads are busy and the queue is full, the submitting thread runs the task itself
     * instead of the task being rejected with an exception.
     */
    private static final RejectedExecutionHandler rejectHandler = new ThreadPoolExecutor.CallerRunsPolicy();

    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);

        @Override
        public Thread newThread(@NonNull Runnable runnable) {
            // Names threads "Job #1", "Job #2" and so on. The atomic counter keeps numbers unique
            // even when threads are created at the same time.
            return new Thread(runnable, "Job #" + threadCount.getAndIncrement());
        }
    };

    public static ExecutorService EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS,
            TimeUnit.SECONDS, workQueue, threadFactory, rejectHandler);
}
