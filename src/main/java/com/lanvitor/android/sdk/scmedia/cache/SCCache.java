/*
 * Static facade over one local caching proxy server and the download queue. install must run
 * first: it builds the proxy from the config's directory, name generator and disk usage, sets the
 * queue's parallel limit, and stores the server and config that later calls read. Prefetches write
 * into the proxy's own cache file for a URL, so the proxy and the download share that file; normal
 * downloads go to a caller-chosen folder instead. Remaining size comes from saved breakpoint info
 * or, failing that, from an HTTP header fetched by CoverManager.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.support.annotation.NonNull;

import com.lanvitor.android.sdk.scmedia.cache.cover.CoverManager;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.dispatcher.DownloadDispatcher;
import com.lanvitor.android.sdk.scmedia.cache.proxy.HttpProxyCacheServer;
import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.DownloadTransformListener;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.OnDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.PercentCancelDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.util.CacheUtils;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.File;
import java.util.List;

public class SCCache {

    /**
     * Task priorities: prefetches take 5 and normal downloads 6, so normal downloads rank above
     * prefetches, and cancelPreDownload passes 5 as its limit.
     */
    public final static int PRIORITY_PRE_DOWNLOAD = 5;
    public final static int PRIORITY_NORMAL_DOWNLOAD = 6;
    public final static int PRIORITY_PLAYING_DOWNLOAD = 10;

    private static HttpProxyCacheServer sCacheServer;
    private static SCCacheConfig mCacheConfig;
    /**
     * volatile so isInit() sees the flag set inside the synchronized install without taking the
     * lock.
     */
    private static volatile boolean isInit = false;

    /**
     * Only the first call has effect; later calls, even with a different config, are ignored and
     * the first server and config stay in use.
     */
    public static synchronized void install(@NonNull Context context, @NonNull SCCacheConfig config) {
        if (!isInit) {
            HttpProxyCacheServer.Builder builder = new HttpProxyCacheServer.Builder(context)
                .cacheDirectory(new File(config.getCacheDir()))
                .fileNameGenerator(config.getFileNameGenerator())
                .diskUsage(config.getDiskUsage());

            //这个设置影响OkDownload的下载并发数量
            DownloadDispatcher.setMaxParallelRunningCount(config.getMaxParallelRunningCount());
            sCacheServer = builder.build();
            mCacheConfig = config;
            isInit = true;
        }
    }

    public static SCCacheConfig getCacheConfig() {
        return mCacheConfig;
    }

    /**
     * 清除缓存文件
     */
    public static boolean cleanCache() {
        // Returns false without touching the disk when install has not run, since mCacheConfig is
        // still null.
        return mCacheConfig != null && CacheUtils.cleanCache(mCacheConfig.getCacheDir());
    }

    /**
     * 判断缓存是否初始化
     */
    public static boolean isInit() {
        return isInit;
    }

    /**
     * 获取预加载地址
     */
    public static String getProxyUrl(String originUrl) {
        // sCacheServer is set only by install, so this and the two lookups below need install to
        // have run first.
        return sCacheServer.getProxyUrl(originUrl);
    }

    /**
     * 判断是否存在缓存文件
     *
     * @param originUrl 原始地址
     */
    public static boolean isCached(String originUrl) {
        return sCacheServer.isCached(originUrl);
    }

    /**
     * 获取本地缓存地址
     *
     * @param originUrl 原始地址
     */
    public static File getCacheFile(String originUrl) {
        return sCacheServer.getCacheFile(originUrl);
    }

    /**
     * 预加载下载任务
     *
     * @param urlList 预加载
     */
    public static void prefetchTask(@NonNull List<String> urlList) {
        prefetchTask(urlList, 100);
    }

    /**
     * 预加载下载任务
     *
     * @param urlList       预加载
     * @param cancelPercent 指定百分比取消
     */
    public static void prefetchTask(@NonNull List<String> urlList, int cancelPercent) {
        // Each task writes straight to the proxy's cache file for its URL over a single connection
        // at prefetch priority.
        for (String url : urlList) {
            File cacheFile = getCacheFile(url);
            DownloadTask task = new DownloadTask.Builder(url, cacheFile).setPriority(PRIORITY_PRE_DOWNLOAD).setConnectionCount(1).build();
            //已完成或已在队列中的任务不再重复下载
            StatusUtil.Status status = StatusUtil.getStatus(task);
            // A URL whose task is already completed, running or pending is skipped; any other
            // status is enqueued.
            if (status != StatusUtil.Status.COMPLETED && status != StatusUtil.Status.RUNNING && status != StatusUtil.Status.PENDING) {
                task.enqueue(new PercentCancelDownloadListener(cancelPercent));
            }
        }
    }

    /**
     * 取消正在预加载
     */
    public static void cancelPreDownload() {
        OkDownload.with().downloadDispatcher().cancelAllLessAndEqualPriority(PRIORITY_PRE_DOWNLOAD);
    }

    /**
     * 取消正在下载
     */
    public static void cancelNormalDownload(String fileUrl) {
        // Looks up one task by URL; nothing happens when no task matches.
        DownloadTask normalTask = OkDownload.with().downloadDispatcher().findTaskByUrl(fileUrl);
        if (normalTask != null)
            normalTask.cancel();
    }

    /**
     * 下载文件
     *
     * @param originUrl uri地址，不为空
     */
    public static void downloadNormalFile(String originUrl, String folderPath, OnDownloadListener listener) {
        downloadNormalFile(originUrl, folderPath, StorageUtils.generateFileNameWithUrl(originUrl), listener);
    }

    public static void downloadNormalFile(String originUrl, String folderPath, String fileName, OnDownloadListener listener) {
        // Normal downloads use priority 6 and three connections, and the caller's listener is
        // wrapped before enqueue.
        DownloadTask task = new DownloadTask.Builder(originUrl, folderPath, fileName).setPriority(PRIORITY_NORMAL_DOWNLOAD).setConnectionCount(3).build();
        task.enqueue(new DownloadTransformListener(listener));
    }

    /**
     * 获取封面图片
     */
    public static void getCoverBitmap(@NonNull String videoUrl, long frameAtTimeUs, boolean isMainThread, @NonNull CoverManager.CoverCallback callback) {
        CoverManager.getInstance().getCoverBitmap(videoUrl, frameAtTimeUs, isMainThread, callback);
    }

    /**
     * 获取剩余大小
     */
    public static void getSurplusSize(String videoUrl, @NonNull CoverManager.HeaderCallback callback) {

        // -1 marks a size not yet known; any other value is reported directly.
        long surplusSize = -1L;

        if (isInit()) {
            // Breakpoint info is looked up by URL, cache dir and generated file name, the same
            // location prefetchTask downloads into.
            BreakpointInfo currentInfo = StatusUtil.getCurrentInfo(videoUrl, mCacheConfig.getCacheDir(), mCacheConfig.getFileNameGenerator().generate(videoUrl));
            if (currentInfo != null) {
                // Example: a total length of 10,000,000 and an offset of 4,000,000 report
                // 6,000,000 bytes left.
                surplusSize = currentInfo.getTotalLength() - currentInfo.getTotalOffset();
            }
        }

        // With no usable breakpoint info the answer comes later from the HTTP content length on a
        // CoverManager pool thread; otherwise the callback runs at once on the caller's thread. A
        // computed value of exactly -1 also takes this path.
        if (surplusSize == -1L) {
            CoverManager.getInstance().getHeader(videoUrl, new CoverManager.HeaderCallback() {
                @Override
                public void onHeaderBack(long contentLength) {
                    SCMediaLog.logd("scmedia-cache", "getSurplusSize get with CoverManager:" + contentLength);
                    callback.onHeaderBack(contentLength);
                }
            });
        } else {
            SCMediaLog.logd("scmedia-cache", "getSurplusSize get with okdownload:" + surplusSize);
            callback.onHeaderBack(surplusSize);
        }
    }

}
