/*
 * A process-wide singleton made with double-checked locking; the volatile field means no thread
 * sees a half-built object. Breakpoints are keyed by absolute path, so two File objects naming the
 * same file share one info. Nothing is saved to disk, so a new process starts with no breakpoints.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher.DownloadDispatcher;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The media cache's download engine: one dispatcher that runs the tasks, and the breakpoint info
 * of every file downloaded in this process (by file), so a task resumes where the last one on the
 * same file stopped.
 */
public class OkDownload {
    private static volatile OkDownload singleton;

    private final DownloadDispatcher downloadDispatcher = new DownloadDispatcher();
    /**
     * Concurrent because download threads put entries while other threads read status.
     */
    private final Map<String, BreakpointInfo> breakpoints = new ConcurrentHashMap<>();

    public static OkDownload with() {
        if (singleton == null) {
            synchronized (OkDownload.class) {
                if (singleton == null) {
                    singleton = new OkDownload();
                }
            }
        }
        return singleton;
    }

    public DownloadDispatcher downloadDispatcher() {
        return downloadDispatcher;
    }

    /** The info kept for the file, or null when nothing of it was downloaded here. */
    BreakpointInfo breakpoint(File file) {
        return file == null ? null : breakpoints.get(file.getAbsolutePath());
    }

    BreakpointInfo newBreakpoint(String url, File file) {
        BreakpointInfo info = new BreakpointInfo(url, file);
        // Replaces any info kept for the file, so StatusUtil and later tasks on the file see only
        // the new one.
        breakpoints.put(file.getAbsolutePath(), info);
        return info;
    }
}
