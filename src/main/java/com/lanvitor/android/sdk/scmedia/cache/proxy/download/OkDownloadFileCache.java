/*
 * Presents a download task through the Cache interface. Only available() looks at the task: it
 * returns the total length from the task's current breakpoint info, or 0 when there is none. The
 * other methods read nothing, store nothing and report the cache as not completed.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.proxy.Cache;
import com.lanvitor.android.sdk.scmedia.cache.proxy.ProxyCacheException;

/**
 * 下载到指定文件的缓存策略
 */
public class OkDownloadFileCache implements Cache {
    /**
     * Task whose breakpoint info available() queries.
     */
    private DownloadTask mTask;

    public OkDownloadFileCache(DownloadTask task) {
        this.mTask = task;
    }

    @Override
    public long available() throws ProxyCacheException {
        final BreakpointInfo info = StatusUtil.getCurrentInfo(mTask);
        // This is the full expected length of the resource, not the number of bytes downloaded so
        // far.
        return info == null ? 0 : info.getTotalLength();
    }

    @Override
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        return 0;
    }

    @Override
    public void append(byte[] data, int length) throws ProxyCacheException {

    }

    @Override
    public void close() throws ProxyCacheException {

    }

    @Override
    public void complete() throws ProxyCacheException {

    }

    @Override
    public boolean isCompleted() {
        return false;
    }
}
