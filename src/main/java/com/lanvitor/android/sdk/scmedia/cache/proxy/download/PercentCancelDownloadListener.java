/*
 * Cancels a download once progress reaches the given percentage of its total length: with 30 and a
 * 1000-byte total, the first progress callback at 300 or more bytes cancels the task.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;

public class PercentCancelDownloadListener extends SimpleDownloadListener {
    private int percent;

    public PercentCancelDownloadListener(int percent){
        this.percent = percent;
    }

    @Override
    public void progress(DownloadTask task, long currentOffset) {
        if (task != null){
            if (task.getInfo() != null
                    && (int)(currentOffset * 100 / task.getInfo().getTotalLength()) >= percent){
                task.cancel();
            }
        }
    }
}
