/*
 * Gives every DownloadListener4 callback an empty body, so subclasses override only the events
 * they need. In this package, those subclasses override progress, taskEnd and connectEnd, and
 * every other event is ignored. Declaring the class abstract means it can only be used through a
 * subclass, such as the anonymous listener that the proxy cache enqueues.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BlockInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.DownloadListener4;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist.Listener4Assist;

import java.util.List;
import java.util.Map;

public abstract class SimpleDownloadListener extends DownloadListener4 {
    @Override
    public void taskStart(@NonNull DownloadTask task) {

    }

    @Override
    public void connectStart(@NonNull DownloadTask task, int blockIndex,
                             @NonNull Map<String, List<String>> requestHeaderFields) {

    }

    /**
     * Receives the response headers; the proxy cache reads the content type from here.
     */
    @Override
    public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                           @NonNull Map<String, List<String>> responseHeaderFields) {

    }

    @Override
    public void infoReady(DownloadTask task, @NonNull BreakpointInfo info,
                          boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model) {

    }

    @Override
    public void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset) {

    }

    /**
     * Carries the total downloaded offset, which subclasses compare with the breakpoint total
     * length to get a percentage or to wake waiting readers.
     */
    @Override
    public void progress(DownloadTask task, long currentOffset) {

    }

    @Override
    public void blockEnd(DownloadTask task, int blockIndex, BlockInfo info) {

    }

    /**
     * Receives the end cause and, if there is one, the exception; subclasses use it to report
     * completion or errors and to release waiting threads.
     */
    @Override
    public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause,
                        @NonNull Listener4Assist.Listener4Model model) {

    }
}
