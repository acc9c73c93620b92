/*
 * Runs network header lookups and video frame extraction off the caller's thread on one shared
 * pool, then hands results to callbacks. getHeader reports a URL's Content-Length; getCoverBitmap
 * opens the source in MediaMetadataRetriever, reports its duration and then a frame near the
 * requested time. Frame callbacks are either posted to the main looper's Handler or called on the
 * pool thread, as the caller asks, while header callbacks always run on the pool thread.
 */
package com.lanvitor.android.sdk.scmedia.cache.cover;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import io.bugtags.agent.instrumentation.HttpInstrumentation;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 封面获取管理器
 */

public class CoverManager {

    /**
     * Eagerly created singleton, so the pool and the main-thread Handler are shared by every
     * caller for the life of the process.
     */
    private static final CoverManager INSTANCE = new CoverManager();
    private ThreadPoolExecutor mPools;
    private final Handler uiHandler;

    private CoverManager() {
        // Three core threads, up to five in all, idle ones dropped after 60 seconds, and a 30-slot
        // queue; the pool grows past three threads only once the queue is full, and with five busy
        // and 30 queued, submit throws RejectedExecutionException to the caller.
        mPools = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(30));
        // Lets even core threads end after 60 idle seconds, so an idle manager holds no threads.
        mPools.allowCoreThreadTimeOut(true);
        // Bound to the main looper so posted callbacks run on the UI thread whatever thread first
        // loads the class.
        uiHandler = new Handler(Looper.getMainLooper());
    }

    public static CoverManager getInstance() {
        return INSTANCE;
    }

    public void getHeader(@NonNull final String urlString, @NonNull final HeaderCallback callback) {
        mPools.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                InputStream inputStream = null;
                try {
                    URL getUrl = new URL(urlString);
                    // The connection is wrapped by HttpInstrumentation before its headers are
                    // read.
                    connection = (HttpURLConnection) HttpInstrumentation.openConnection(getUrl.openConnection());
                    // getContentLength connects implicitly and returns -1 when the length is
                    // missing or above Integer.MAX_VALUE, so -1 can also arrive without an
                    // exception.
                    long length = connection.getContentLength();
                    SCMediaLog.logd("scmedia-api", "header info fetched: " + length);
                    // Runs on a pool thread. On IOException -1 is reported.
                    callback.onHeaderBack(length);
                } catch (IOException e) {
                    SCMediaLog.loge("scmedia-api", "Error fetching info from " + urlString, e);
                    callback.onHeaderBack(-1);
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            SCMediaLog.loge("scmedia-api", "Error closing resource", e);
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    public void getCoverBitmap(@NonNull final String url, final long captureTime, final boolean invokeOnMainThread, @NonNull final CoverCallback callback) {
        mPools.submit(new Runnable() {
            @Override
            public void run() {
                Log.d("CoverManager", "task create: " + url);
                long startTime = System.currentTimeMillis();
                Bitmap bitmap;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                // Remote sources use the header-map overload, which the retriever needs for
                // network URLs; a bad source reports a duration of -1 and a null bitmap.
                try {
                    // The prefix test matches both http and https URLs.
                    if (url.startsWith("http")) {
                        retriever.setDataSource(url, new HashMap<String, String>());
                    } else {
                        retriever.setDataSource(url);
                    }
                } catch (RuntimeException e) {
                    SCMediaLog.loge("scmedia-api", "Error opening source " + url, e);
                    invokeDurationBack(invokeOnMainThread, callback, -1);
                    invokeBitmapBack(invokeOnMainThread, callback, url, null);
                    return;
                }
                // Stays -1 when the duration key is missing, since parseLong fails on null, or
                // when it is not a number.
                long duration = -1;
                try {
                    String durationString = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    duration = Long.parseLong(durationString);
                } catch (Exception ignored) {
                }
                // Duration is delivered before the frame; with main-thread delivery both are
                // posted in that order to the same Handler, so the order holds.
                invokeDurationBack(invokeOnMainThread, callback, duration);
                // captureTime is in microseconds; OPTION_CLOSEST picks the frame nearest that time
                // rather than only a sync frame, and the result may be null.
                bitmap = retriever.getFrameAtTime(captureTime, MediaMetadataRetriever.OPTION_CLOSEST);
                Log.d("CoverManager", "task end: " + url + " time: " + (double) (System.currentTimeMillis() - startTime) / 1000);
                invokeBitmapBack(invokeOnMainThread, callback, url, bitmap);
                } finally {
                    try {
                        // Runs on every path, including the early return after a failed
                        // setDataSource.
                        retriever.release();
                    } catch (Exception e) {
                        SCMediaLog.loge("scmedia-api", "Error closing resource", e);
                    }
                }
            }
        });
    }

    private void invokeDurationBack(boolean isMainThread, final CoverCallback callback, final long durationTime) {
        // true posts to the UI Handler; false calls the callback inline on the pool thread.
        if (isMainThread) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onDurationBack(durationTime);
                }
            });
        } else {
            callback.onDurationBack(durationTime);
        }
    }

    private void invokeBitmapBack(boolean isMainThread, final CoverCallback callback, final String url, final Bitmap bitmap) {
        if (isMainThread) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBitmapBack(url, bitmap);
                }
            });
        } else {
            callback.onBitmapBack(url, bitmap);
        }
    }

    /**
     * 视频首帧回调
     */
    public interface CoverCallback {

        /**
         * Duration in milliseconds, or -1 when it is unknown or the source failed to open.
         */
        void onDurationBack(long durationTime);

        /**
         * bitmap is null when the source failed to open or no frame was extracted.
         */
        void onBitmapBack(String url, Bitmap bitmap);

    }

    /**
     * 视频头信息回调
     */
    public interface HeaderCallback {

        /**
         * Byte length from the response header, or -1 when it is unknown or the request failed.
         */
        void onHeaderBack(long contentLength);

    }

}
