/*
 * Declares the callbacks a download task's listener must implement. Every method is abstract, so a
 * subclass has to handle each event. infoReady and taskEnd also receive a Listener4Model holding
 * the task's breakpoint info.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BlockInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist.Listener4Assist;

import java.util.List;
import java.util.Map;

/**
 * The events of a download task, in the order they come: start, connect, info, progress (per
 * block and in all), block end, end. They are called on the task's worker thread.
 */
public abstract class DownloadListener4 {

    public abstract void taskStart(@NonNull DownloadTask task);

    public abstract void connectStart(@NonNull DownloadTask task, int blockIndex,
                                      @NonNull Map<String, List<String>> requestHeaderFields);

    /**
     * responseCode and the response headers belong to the connection of the given block.
     */
    public abstract void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                                    @NonNull Map<String, List<String>> responseHeaderFields);

    public abstract void infoReady(DownloadTask task, @NonNull BreakpointInfo info,
                                   boolean fromBreakpoint, @NonNull Listener4Assist.Listener4Model model);

    /**
     * currentBlockOffset is a position within one block, while progress is given the offset over
     * the whole task.
     */
    public abstract void progressBlock(DownloadTask task, int blockIndex, long currentBlockOffset);

    public abstract void progress(DownloadTask task, long currentOffset);

    public abstract void blockEnd(DownloadTask task, int blockIndex, BlockInfo info);

    /**
     * realCause may be null, so the cause alone must be enough to tell how the task ended.
     */
    public abstract void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause,
                                 @NonNull Listener4Assist.Listener4Model model);
}
