/*
 * Serves one proxied HTTP media request by reading back the file that a download task is writing,
 * while the download is still running. processRequest either opens an already finished file or
 * enqueues the task and blocks until the file can be opened. It then writes the response headers
 * and streams the body, either from that file or, for a range far ahead of the download, straight
 * from a new network source. read waits on sourceDataLock in one-second steps until the download
 * passes the requested end or the task stops running, and progress callbacks wake it early.
 * dataFile, needOffset and mMime are shared between the request thread and the download callbacks,
 * and shutdown closes the file and cancels the task.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.download;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvitor.android.sdk.scmedia.cache.SCCache;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.DownloadTask;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.OkDownload;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.StatusUtil;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist.Listener4Assist;
import com.lanvitor.android.sdk.scmedia.cache.proxy.CacheListener;
import com.lanvitor.android.sdk.scmedia.cache.proxy.GetRequest;
import com.lanvitor.android.sdk.scmedia.cache.proxy.HttpUrlSource;
import com.lanvitor.android.sdk.scmedia.cache.proxy.ProxyCacheException;
import com.lanvitor.android.sdk.scmedia.cache.proxy.ProxyCacheUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.headers.HeaderInjector;
import com.lanvitor.android.sdk.scmedia.utils.SCMediaLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.Socket;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 下载代理播放缓存
 */
public class OkHttpProxyCache {
    /**
     * A range request is served from the file when its offset lies no more than 20% of the total
     * length past the downloaded offset. For example, with a 10,000,000-byte total and 3,000,000
     * bytes downloaded, offsets up to 5,000,000 use the file.
     */
    private static final float NO_CACHE_BARRIER = .2f;
    /**
     * Monitor that read waits on and that progress callbacks notify.
     */
    private final Object sourceDataLock = new Object();

    /**
     * Opened lazily, either when the download is already complete or on the first progress
     * callback. While it is null, cacheRead returns -1.
     */
    private RandomAccessFile dataFile;

    /**
     * Template copied into a fresh source for each response served without the cache.
     */
    private HttpUrlSource seekSource;
    private File  file;
    private DownloadTask mTask;
    private CacheListener listener;
    private HeaderInjector headerInjector;
    /**
     * Set by shutdown; after that, cacheRead always returns -1.
     */
    private volatile boolean stopped = false;
    /**
     * Stops fetchTaskMsg from enqueuing the task a second time.
     */
    private volatile boolean isTaskFetching = false;

    /**
     * End offset of the latest read. Progress callbacks wake readers only once the download has
     * passed it.
     */
    private long needOffset = 0;
    /**
     * Content type taken from the response headers, or guessed from the file name once the
     * download is complete; no Content-Type header is sent while it is empty.
     */
    private String mMime;

    public OkHttpProxyCache(String url, File file, HttpUrlSource seekSource) {
        this.file = file;
        this.seekSource = seekSource;

        // A task the dispatcher already holds for this URL is reused, with its priority raised and
        // its file adopted, so reads come from the file that task writes.
        DownloadTask t = OkDownload.with().downloadDispatcher().findTaskByUrl(url);
        if (t != null) {
            t.setPriority(10);
            mTask = t;
            this.file = mTask.getFile();
        }else {
            // The new task uses one connection and 8192-byte sync and flush buffers, takes its
            // sync interval from the cache config, and sends progress callbacks with no minimum
            // interval, so waiting readers are woken as soon as data arrives.
            mTask = new DownloadTask.Builder(url, file)
                    .setConnectionCount(1)
                    .setSyncBufferIntervalMillis(SCCache.getCacheConfig().getPlaySyncBufferIntervalMillis())
                    .setPriority(10)
                    .setSyncBufferSize(8192)
                    .setFlushBufferSize(8192)
                    .setMinIntervalMillisCallbackProcess(0)
                    .setPassIfAlreadyCompleted(false)
                    .build();
        }

    }

    public void registerCacheListener(CacheListener listener) {
        this.listener = listener;
    }

    /**
     * Headers are built only after the file is open or the task has waited through fetchTaskMsg.
     * This lets connectEnd record mMime first, and ensures dataFile is set before a completed
     * download's length is read from it.
     */
    public void processRequest(GetRequest request, Socket socket) throws IOException, ProxyCacheException, InterruptedException {
        //已完成缓存
        if (StatusUtil.getStatus(mTask) == StatusUtil.Status.COMPLETED) {
            // With the download complete, no network callbacks will come, so the file is opened
            // here and the MIME type is guessed from its name.
            dataFile = new RandomAccessFile(file, "rw");
            mMime = ProxyCacheUtils.getSupposablyMime(file.toString());
            onCachePercentsAvailableChanged(100);
        }else {
            //开始加载数据
            fetchTaskMsg();
        }
        SCMediaLog.logd("scmedia-cache","processRequest"+ mTask.getId() + " - " + mTask.getUrl() + " - " + mTask.getSyncBufferIntervalMills());

        OutputStream out = new BufferedOutputStream(socket.getOutputStream());
        String responseHeaders = newResponseHeaders(request);
        out.write(responseHeaders.getBytes("UTF-8"));
        long offset = request.rangeOffset;
        // The choice between the file and a direct network stream is made by isUseCache, using the
        // downloaded offset at this moment.
        if (isUseCache(request)) {
            responseWithCache(out, offset);
        } else {
            responseWithoutCache(out, offset);
        }
    }

    /**
     * Enqueues the task only once per instance. The caller then blocks on the latch, released by
     * the first progress callback that opens dataFile or by the end of the task. If that file can
     * never be opened, the wait lasts until the task ends.
     */
    private synchronized void fetchTaskMsg() {
        // Later calls return at once without waiting, so they may continue while dataFile is still
        // null.
        if (isTaskFetching) return;
        isTaskFetching = true;
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        mTask.enqueue(new SimpleDownloadListener() {
            @Override
            public void connectEnd(@NonNull DownloadTask task, int blockIndex, int responseCode,
                                   @NonNull Map<String, List<String>> responseHeaderFields) {
                // The header map is looked up with a lowercase key, and only the first value is
                // kept.
                List<String> mimeTypes = responseHeaderFields.get("content-type");
                if (mimeTypes != null && mimeTypes.size() > 0) {
                    mMime = mimeTypes.get(0);
                }
            }

            @Override
            public void progress(DownloadTask task, long currentOffset) {
                // If opening fails, dataFile stays null and the latch is not released; the next
                // progress callback tries again.
                if (dataFile == null) {
                    try {
                        dataFile = new RandomAccessFile(file, "rw");
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (dataFile != null) {
                        SCMediaLog.logd("scmedia-cache","DataFile countdown" + dataFile.toString());
                        countDownLatch.countDown();
                    }
                }

                // The blocked read is woken only when one is pending (needOffset above 0) and the
                // downloaded total has passed its end.
                if (getNeedOffset() > 0 && getCurrentOffset() > getNeedOffset()) {
                    SCMediaLog.logd("scmedia-cache","getCurrentOffset: " + getCurrentOffset() + " currentOffset: " + currentOffset + " getNeedOffset: " + getNeedOffset());
                    notifyNewCacheDataAvailable(currentOffset, currentOffset);
                }
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, @Nullable Exception realCause, @NonNull Listener4Assist.Listener4Model model) {
                // The latch is released on every end cause, including failure, so the request
                // thread never waits on a task that will not progress; only completion reports
                // 100%.
                if (StatusUtil.getStatus(mTask) == StatusUtil.Status.COMPLETED) {
                    onCachePercentsAvailableChanged(100);
                }
                countDownLatch.countDown();
            }
        });
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The file is used for any non-range request and for any request once the download is
     * complete. A range request uses it only when breakpoint info exists and its offset is within
     * NO_CACHE_BARRIER of the downloaded offset.
     */
    private boolean isUseCache(GetRequest request) {
        boolean sourceAvailable = true;
        if (StatusUtil.getStatus(mTask) != StatusUtil.Status.COMPLETED) {
            BreakpointInfo info = StatusUtil.getCurrentInfo(mTask);
            boolean rangeRequest = request.partial;
            if (rangeRequest) {
                boolean partAvailable = info != null && request.rangeOffset <= info.getTotalOffset() + info.getTotalLength() * NO_CACHE_BARRIER;
                sourceAvailable = partAvailable;
            }
        }
        return sourceAvailable;
    }

    /**
     * Each read blocks until the download passes offset plus 8192 bytes or the task stops running.
     * The loop ends when cacheRead returns -1, which happens at end of file, after shutdown, or on
     * a read error.
     */
    private void responseWithCache(OutputStream out, long offset) throws ProxyCacheException, IOException {
        byte[] buffer = new byte[8192];
        int readBytes;
        while ((readBytes = read(buffer, offset, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
            offset += readBytes;
        }
        out.flush();
    }

    private void responseWithoutCache(OutputStream out, long offset) throws ProxyCacheException, IOException {
        // A fresh copy of seekSource is opened at the requested offset for each such response, and
        // the finally block closes it even when writing fails.
        HttpUrlSource source = new HttpUrlSource(seekSource);
        try {
            source.open((int) offset);
            byte[] buffer = new byte[8192];
            int readBytes;
            while ((readBytes = source.read(buffer)) != -1) {
                out.write(buffer, 0, readBytes);
                offset += readBytes;
            }
            out.flush();
        } finally {
            source.close();
        }
    }

    /**
     * The length is the breakpoint total length, or 0 without breakpoint info, and the file length
     * once the download is complete; since it is never negative, Content-Length is always written.
     * For a 1000-byte total and a range from 200, the headers carry Content-Length 800 and
     * Content-Range bytes 200-999/1000.
     */
    private String newResponseHeaders(GetRequest request) throws IOException, ProxyCacheException {
        String mime = mMime;
        boolean mimeKnown = !TextUtils.isEmpty(mime);
        BreakpointInfo info = StatusUtil.getCurrentInfo(mTask);
        long length = info != null ? info.getTotalLength() : 0;
        if (StatusUtil.getStatus(mTask) == StatusUtil.Status.COMPLETED) {
            length = dataFile.length();
        }
        boolean lengthKnown = length >= 0;
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addRange = lengthKnown && request.partial;
        return new StringBuilder()
                .append(request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n")
                .append("Accept-Ranges: bytes\n")
                .append(lengthKnown ? format("Content-Length: %d\n", contentLength) : "")
                .append(addRange ? format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "")
                .append(mimeKnown ? format("Content-Type: %s\n", mime) : "")
                .append("\n") // headers end
                .toString();
    }
    private String format(String pattern, Object... args) {
        // A fixed locale keeps number formatting in the headers independent of the device default.
        return String.format(Locale.CHINA, pattern, args);
    }

    private long getCurrentOffset() {
        // Total bytes downloaded so far, or 0 before any breakpoint info exists.
        BreakpointInfo info = StatusUtil.getCurrentInfo(mTask);
        return info == null ? 0 : info.getTotalOffset();
    }

    private long getNeedOffset() {
        return needOffset;
    }

    private void setNeedOffset(long needOffset) {
        this.needOffset = needOffset;
    }

    /**
     * The target end is stored before waiting so that progress callbacks know when to wake this
     * thread. For offset 16384 and length 8192, read waits until 24576 bytes have been downloaded.
     * The loop also ends as soon as the task is neither running nor pending, even if fewer bytes
     * are available, and cacheRead then returns whatever the file holds.
     */
    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        ProxyCacheUtils.assertBuffer(buffer, offset, length);

        //需要比较length 和 CurrentOffset(当前下载量)
        setNeedOffset(offset + length);
        while ((StatusUtil.getStatus(mTask) == StatusUtil.Status.RUNNING
                || StatusUtil.getStatus(mTask) == StatusUtil.Status.PENDING)
                && getCurrentOffset() < getNeedOffset()) {
            SCMediaLog.logd("scmedia-cache","wait: " + getCurrentOffset() + " offset: " + offset + " length: " + length);
            waitForSourceData();
        }
        BreakpointInfo info = StatusUtil.getCurrentInfo(mTask);
        if (info != null) {
            // Reports the download percentage to the listener on every read, computed the same
            // truncating way as in the other listeners.
            int percent = (int) (info.getTotalOffset() * 100 / info.getTotalLength());
            onCachePercentsAvailableChanged(percent);
            SCMediaLog.logd("scmedia-cache","totalOffset: " + info.getTotalOffset() + " offset: " + offset + " length: " + length + " percent: " + percent);
        }
        return cacheRead(buffer, offset, length);
    }

    /**
     * Synchronized with shutdown, so the file cannot be closed between seek and read. The result
     * is -1 after shutdown, with no open file, on an I/O error, or at end of file.
     */
    public synchronized int cacheRead(byte[] buffer, long offset, int length) {
        int read  = -1;
        if (!stopped && dataFile != null) {
            try {
                dataFile.seek(offset);
                read = dataFile.read(buffer, 0, length);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IndexOutOfBoundsException iobe) {
                // ignored, returns -1
            }
        }
        return read;
    }

    /**
     * If the task was taken over from the dispatcher by URL, cancelling it here also stops that
     * shared download.
     */
    public synchronized void shutdown() {
        stopped = true;
        SCMediaLog.logd("scmedia-cache","shutdown");
        if (dataFile != null) {
            try {
                dataFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTask.cancel();
    }

    /**
     * The one-second timeout makes read re-check the task status even when no notification comes,
     * for example after the task has ended.
     */
    private void waitForSourceData() throws ProxyCacheException {
        synchronized (sourceDataLock) {
            try {
                sourceDataLock.wait(1000);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a ProxyCacheException, which aborts the current
                // read.
                throw new ProxyCacheException("Waiting source data is interrupted!", e);
            }
        }
    }

    private void notifyNewCacheDataAvailable(long cacheAvailable, long sourceAvailable) {
        synchronized (sourceDataLock) {
            sourceDataLock.notifyAll();
        }
    }

    protected void onCachePercentsAvailableChanged(int percentsAvailable) {
        // The percentage is reported together with the task's own file and URL.
        if (listener != null) {
            listener.onCacheAvailable(mTask.getFile(),mTask.getUrl(), percentsAvailable);
        }
    }
}
