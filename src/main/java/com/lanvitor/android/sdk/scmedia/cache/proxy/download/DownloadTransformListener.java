/*
 * Turns download task callbacks into the simpler OnDownloadListener calls. Progress becomes a
 * whole-number percentage for the task URL. The end of a task becomes either a completion carrying
 * the file path or an error carrying a numeric code and a message. With a null listener, every
 * callback does nothing.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist.Listener4Assist;

public class DownloadTransformListener extends SimpleDownloadListener {
    /**
     * Receiver of the converted calls; it may be null.
     */
    private OnDownloadListener mListener;

    public DownloadTransformListener(OnDownloadListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void progress(DownloadTask task, long currentOffset) {
        if (mListener != null) {
            BreakpointInfo info = task.getInfo();
            if (info != null) {
                // The percentage truncates to a whole number: 512 of 2048 bytes gives 51200 / 2048
                // = 25.
                mListener.onProgress(task.getUrl(),
                        (int) (info.getTotalOffset() * 100 / info.getTotalLength()));
            }
        }
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
        if (mListener != null) {
            switch (cause) {
                case COMPLETED:
                    // If the task has no file, an empty path is passed instead of the absolute
                    // path.
                    mListener.onComplete(task.getUrl(), task.getFile() == null ? "" : task.getFile().getAbsolutePath());
                    break;
                case ERROR:
                    // Codes 0 to 4 each stand for one end cause, and the fixed fallback text is
                    // used only when realCause is null. End causes not listed here produce no
                    // callback.
                    mListener.onError(0, realCause == null ? "未知异常" : realCause.getMessage());
                    break;
                case CANCELED:
                    mListener.onError(1, realCause == null ? "任务取消" : realCause.getMessage());
                    break;
                case FILE_BUSY:
                    mListener.onError(2, realCause == null ? "文件繁忙" : realCause.getMessage());
                    break;
                case SAME_TASK_BUSY:
                    mListener.onError(3, realCause == null ? "相同任务占用" : realCause.getMessage());
                    break;
                case PRE_ALLOCATE_FAILED:
                    mListener.onError(4, realCause == null ? "空间分配异常" : realCause.getMessage());
                    break;
            }
        }
    }
}
