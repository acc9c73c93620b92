/*
 * Schedules download tasks through two lists guarded by the dispatcher's lock. enqueue adds a task
 * to the queue, and startPending moves the highest-priority queued tasks into the running list
 * while slots are free, running each on the executor. A running task keeps its slot until finish
 * is called, which then promotes the next task. cancel removes a queued task at once but only
 * marks a running one. Calls to a task's end are made after the lock is released.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks: at most maxParallelRunningCount at a time, the highest priority of the
 * queued ones first. A task queued again while it is queued or running keeps its place and takes
 * the new listener; another task on the same file ends as SAME_TASK_BUSY.
 */
public class DownloadDispatcher {
    /**
     * Shared by all dispatchers and read on each promotion; lowering it stops no task that is
     * already running.
     */
    private static int maxParallelRunningCount = 5;

    private final List<DownloadTask> pendingTasks = new ArrayList<>();
    private final List<DownloadTask> runningTasks = new ArrayList<>();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Values under 1 become 1.
     */
    public static void setMaxParallelRunningCount(int count) {
        maxParallelRunningCount = Math.max(1, count);
    }

    public void enqueue(DownloadTask task) {
        synchronized (this) {
            // Goes by the task's equals; a task that is already queued or running is ignored.
            if (pendingTasks.contains(task) || runningTasks.contains(task)) {
                return;
            }
            if (findSameFile(task) == null) {
                pendingTasks.add(task);
                startPending();
                return;
            }
        }
        // Reached only when another task uses the same file; it runs outside the lock.
        task.end(EndCause.SAME_TASK_BUSY, null);
    }

    public synchronized boolean isPending(DownloadTask task) {
        return pendingTasks.contains(task);
    }

    public synchronized boolean isRunning(DownloadTask task) {
        return runningTasks.contains(task);
    }

    /** Cancels the queued and running tasks whose priority is at most the one given. */
    public void cancelAllLessAndEqualPriority(int priority) {
        // Collected first because cancel takes the lock and removes from pendingTasks, which would
        // break these loops.
        List<DownloadTask> toCancel = new ArrayList<>();
        synchronized (this) {
            for (DownloadTask task : pendingTasks) {
                if (task.getPriority() <= priority) {
                    toCancel.add(task);
                }
            }
            for (DownloadTask task : runningTasks) {
                if (task.getPriority() <= priority) {
                    toCancel.add(task);
                }
            }
        }
        for (DownloadTask task : toCancel) {
            cancel(task);
        }
    }

    /** The running (else queued) task for the url, or null. */
    public synchronized DownloadTask findTaskByUrl(String url) {
        // Running tasks are searched first, so they win over queued ones with the same url.
        for (DownloadTask task : runningTasks) {
            if (task.getUrl().equals(url)) {
                return task;
            }
        }
        for (DownloadTask task : pendingTasks) {
            if (task.getUrl().equals(url)) {
                return task;
            }
        }
        return null;
    }

    /** A queued task ends as CANCELED now; a running one stops at its next read. */
    public void cancel(DownloadTask task) {
        boolean wasPending;
        synchronized (this) {
            wasPending = pendingTasks.remove(task);
            // A task in neither list is neither marked nor ended.
            if (!wasPending && !runningTasks.contains(task)) {
                return;
            }
        }
        // A running task keeps its slot until finish is called for it.
        task.markCanceled();
        if (wasPending) {
            task.end(EndCause.CANCELED, null);
        }
    }

    /** The task has stopped: it leaves the running list before its end is told. */
    public void finish(DownloadTask task) {
        synchronized (this) {
            // Without this call the slot stays taken and queued tasks never start.
            runningTasks.remove(task);
            startPending();
        }
    }

    private DownloadTask findSameFile(DownloadTask task) {
        for (DownloadTask other : runningTasks) {
            if (other.getFile().equals(task.getFile())) {
                return other;
            }
        }
        for (DownloadTask other : pendingTasks) {
            if (other.getFile().equals(task.getFile())) {
                return other;
            }
        }
        return null;
    }

    private void startPending() {
        while (runningTasks.size() < maxParallelRunningCount && !pendingTasks.isEmpty()) {
            DownloadTask next = pendingTasks.get(0);
            for (DownloadTask task : pendingTasks) {
                // Strict greater-than keeps the earliest of equal priorities: for queued
                // priorities 0, 3, 3 the first 3 runs.
                if (task.getPriority() > next.getPriority()) {
                    next = task;
                }
            }
            pendingTasks.remove(next);
            // Listed as running before the pool starts it, so isRunning is already true on the
            // worker thread.
            runningTasks.add(next);
            final DownloadTask running = next;
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    running.execute();
                }
            });
        }
    }
}
