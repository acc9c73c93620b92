/*
 * Router-facing wrappers that turn plain arguments into SCCache calls and report results as maps
 * keyed by a request code. install builds a config with LRU caching turned on; the download, cover
 * and remaining-size methods adapt SCCache callbacks into Router.getCallback maps, while download
 * progress goes through Router.deliverResult instead.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.sdk.scmedia.cache.cover.CoverManager;
import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.download.OnDownloadListener;
import com.lanvitor.android.sdk.scmedia.cache.util.AlbumUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 组件化Router
 */

public class SCCacheRouter {

    public static void install(@NonNull final Context context, @NonNull final String cacheDir, final long lruCacheSize, final int maxParallelRunningCount) {
        SCCacheConfig.Builder builder = new SCCacheConfig.Builder(context);
        // The cache directory, LRU size and parallel limit come from the caller; LRU caching is
        // always enabled here.
        SCCacheConfig config = builder.setCacheDir(cacheDir).setEnableLruCache(true).setLruCacheSize(lruCacheSize).setMaxParallelRunningCount(maxParallelRunningCount).build();
        SCCache.install(context, config);
    }

    public static boolean cleanCache() {
        return SCCache.cleanCache();
    }

    public static String getProxyUrl(String originUrl) {
        return SCCache.getProxyUrl(originUrl);
    }

    public static void prefetchTask(@NonNull List<String> urlList, int cancelPercent) {
        SCCache.prefetchTask(urlList, cancelPercent);
    }

    public static void cancelPreDownload() {
        SCCache.cancelPreDownload();
    }


    public static void cancelDownload(Context context, String url, int requestCode) {
        // Cancels by URL alone through SCCache.cancelNormalDownload.
        SCCache.cancelNormalDownload(url);
    }

    public static void downloadAndScanVideo(final Context applicationContext, final String originUrl, final boolean isToAlbum, Boolean enableTimeName, final int requestCode) {
        String fileName;
        // A null enableTimeName counts as false, giving a file name derived from the URL rather
        // than the time.
        if (enableTimeName != null && enableTimeName) {
            fileName = StorageUtils.generateFileNameWithTime(originUrl);
        } else {
            fileName = StorageUtils.generateFileNameWithUrl(originUrl);
        }
        // Files go to the folder returned by AlbumUtils.getMediaDirCreate with the chosen name, at
        // normal-download priority.
        SCCache.downloadNormalFile(originUrl, AlbumUtils.getMediaDirCreate(), fileName, new OnDownloadListener() {
            @Override
            public void onComplete(String originUrl, String downloadPath) {
                // The album scan happens before the result map is sent, and only when isToAlbum is
                // set.
                if (isToAlbum) {
                    AlbumUtils.scanFile(applicationContext, downloadPath);
                }
                HashMap<String, Object> map = new HashMap<>(4);
                map.put("event", "onComplete");
                map.put("isSuccess", true);
                map.put("downloadUrl", originUrl);
                map.put("fileUrl", downloadPath);
                Router.getCallback(requestCode, map);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                HashMap<String, Object> map = new HashMap<>(4);
                // Failures reuse the "onComplete" event name; receivers tell them apart by
                // isSuccess being false and by the errorCode and errorMsg entries.
                map.put("event", "onComplete");
                map.put("isSuccess", false);
                map.put("errorCode", errorCode);
                map.put("errorMsg", errorMsg);
                Router.getCallback(requestCode, map);
            }

            @Override
            public void onProgress(String downloadUrl, int progress) {
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("event", "onProgress");
                map.put("progress", progress);
                map.put("downloadUrl", downloadUrl);
                // Progress maps go through deliverResult with false rather than getCallback,
                // unlike the final results.
                Router.deliverResult(requestCode, map, false);
            }
        });
    }


    public static void getCover(String videoUrl, long frameAtTimeUs, final int requestCode) {
        // Callbacks are posted to the main thread; the duration result is dropped and only the
        // bitmap, which may be null, is sent.
        SCCache.getCoverBitmap(videoUrl, frameAtTimeUs, true, new CoverManager.CoverCallback() {
            @Override
            public void onDurationBack(long duration) {
            }

            @Override
            public void onBitmapBack(String url, Bitmap bitmap) {
                Map<String, Object> map = new HashMap<>(1);
                map.put("bitmap", bitmap);
                Router.getCallback(requestCode, map);
            }
        });
    }

    public static void getSurplusSize(String videoUrl, final int requestCode) {
        SCCache.getSurplusSize(videoUrl, new CoverManager.HeaderCallback() {
            @Override
            public void onHeaderBack(long contentLength) {
                Map<String, Object> map = new HashMap<>(1);
                // The value is -1 when neither saved breakpoint info nor the HTTP content length
                // gives a size.
                map.put("surplusSize", contentLength);
                Router.getCallback(requestCode, map);
            }
        });
    }
}
