/*
 * Asks the dispatcher first, so a queued or running task is reported as such whatever its file
 * holds; only after that does the file's BreakpointInfo decide.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;

import java.io.File;

/**
 * Where a task stands: queued, running, its file all written, or neither.
 */
public class StatusUtil {

    public enum Status {
        PENDING,
        RUNNING,
        COMPLETED,
        IDLE,
        UNKNOWN
    }

    public static Status getStatus(DownloadTask task) {
        if (OkDownload.with().downloadDispatcher().isPending(task)) {
            return Status.PENDING;
        }
        if (OkDownload.with().downloadDispatcher().isRunning(task)) {
            return Status.RUNNING;
        }
        BreakpointInfo info = getCurrentInfo(task);
        // No info means nothing of the file was downloaded in this process, even if the file
        // exists on disk.
        if (info == null) {
            return Status.UNKNOWN;
        }
        // COMPLETED also needs the file to exist, so a deleted file with complete info is IDLE.
        return info.isCompleted() && task.getFile().exists() ? Status.COMPLETED : Status.IDLE;
    }

    public static BreakpointInfo getCurrentInfo(DownloadTask task) {
        return OkDownload.with().breakpoint(task.getFile());
    }

    /**
     * The info is found by the file made from the folder and the name, as in DownloadTask.Builder.
     */
    public static BreakpointInfo getCurrentInfo(String url, String parentPath, String filename) {
        return OkDownload.with().breakpoint(new File(parentPath, filename));
    }
}
