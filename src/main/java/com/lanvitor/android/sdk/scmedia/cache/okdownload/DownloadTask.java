/*
 * Each task has a process-wide id, one url, one file and a listener. enqueue hands the task to
 * OkDownload's dispatcher, which calls execute; execute runs download, tells the dispatcher the
 * task is finished, then tells the listener how it ended. download reads the file's BreakpointInfo
 * from OkDownload, sends one HTTP request (with a Range header when it resumes) and writes the
 * body into the file at the offset, updating the info and the listener after each buffer. cancel
 * goes through the dispatcher, whose markCanceled call sets the flag the read loop checks.
 */
package com.lanvitor.android.sdk.scmedia.cache.okdownload;

import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BlockInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.breakpoint.BreakpointInfo;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.cause.EndCause;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.DownloadListener4;
import com.lanvitor.android.sdk.scmedia.cache.okdownload.core.listener.assist.Listener4Assist;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One url downloaded into one file, on the dispatcher's threads. It resumes from the breakpoint
 * info of the file (a range request) and tells its listener of each step; its priority decides
 * its place in the queue and may change while it waits or runs.
 */
public class DownloadTask {
    /**
     * A shared counter, so ids are unique within the process and start at 1.
     */
    private static final AtomicInteger ids = new AtomicInteger();
    /**
     * A read that gets no data for 5 s times out, and read() turns the timeout into 0 so the loop
     * can check canceled.
     */
    private static final int READ_WAIT_MILLIS = 5000;

    private final int id = ids.incrementAndGet();
    private final String url;
    private final File file;
    /**
     * Volatile because setPriority may run on another thread while the dispatcher reads the
     * priority.
     */
    private volatile int priority;
    private final int syncBufferIntervalMills;
    /**
     * The size of the read buffer, so at most this many bytes reach the file between progress
     * calls (16384 by default).
     */
    private final int flushBufferSize;
    private final boolean passIfAlreadyCompleted;
    /**
     * Volatile so the download thread sees a cancel set from another thread; enqueue clears it so
     * the task can run again.
     */
    private volatile boolean canceled;
    private volatile DownloadListener4 listener;

    private DownloadTask(Builder builder) {
        url = builder.url;
        file = builder.file;
        priority = builder.priority;
        syncBufferIntervalMills = builder.syncBufferIntervalMillis;
        flushBufferSize = builder.flushBufferSize;
        passIfAlreadyCompleted = builder.passIfAlreadyCompleted;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getSyncBufferIntervalMills() {
        return syncBufferIntervalMills;
    }

    public BreakpointInfo getInfo() {
        return StatusUtil.getCurrentInfo(this);
    }

    /** Queues the task (or gives a queued or running one this listener). */
    public void enqueue(DownloadListener4 listener) {
        // The listener is set before the dispatcher gets the task, so download finds it when it
        // runs.
        this.listener = listener;
        canceled = false;
        OkDownload.with().downloadDispatcher().enqueue(this);
    }

    public void cancel() {
        OkDownload.with().downloadDispatcher().cancel(this);
    }

    /** Called by the dispatcher on cancel: the running download stops at its next read (or read timeout). */
    public void markCanceled() {
        canceled = true;
    }

    /** Runs the download on the dispatcher's thread. */
    public void execute() {
        EndCause cause;
        Exception realCause = null;
        try {
            cause = download();
        } catch (IOException e) {
            // Any IOException in a cancelled run counts as CANCELED; otherwise it counts as ERROR
            // and is passed on as the real cause.
            cause = canceled ? EndCause.CANCELED : EndCause.ERROR;
            realCause = e;
        }
        // The dispatcher hears the task is done before the listener does, whatever the end cause.
        OkDownload.with().downloadDispatcher().finish(this);
        end(cause, realCause);
    }

    /** Tells the listener the task ended. */
    public void end(EndCause cause, Exception realCause) {
        DownloadListener4 l = listener;
        if (l != null) {
            // The model carries the file's info as it stands now.
            l.taskEnd(this, cause, realCause, new Listener4Assist.Listener4Model(getInfo()));
        }
    }

    private EndCause download() throws IOException {
        // Read once for taskStart; the later events use the field, so a listener set by enqueue
        // during the run gets the rest of them.
        DownloadListener4 l = listener;
        l.taskStart(this);
        BreakpointInfo info = StatusUtil.getCurrentInfo(this);
        // Resuming needs known info and a file on disk at least as long as the recorded offset; a
        // shorter or deleted file starts over.
        boolean fromBreakpoint = info != null && file.exists() && file.length() >= info.getTotalOffset();
        // For example, info with length 1000 and offset 1000 and a 1000-byte file end as COMPLETED
        // without connecting.
        if (fromBreakpoint && info.isCompleted() && passIfAlreadyCompleted) {
            return EndCause.COMPLETED;
        }
        // A fresh info (length -1, offset 0) replaces the old one in OkDownload when there is
        // nothing to resume, or when a complete file is downloaded again.
        if (!fromBreakpoint || info.isCompleted()) {
            info = OkDownload.with().newBreakpoint(url, file);
        }
        long offset = info.getTotalOffset();
        File parent = file.getParentFile();
        // If a missing parent folder can't be made, the task ends as ERROR through the catch in
        // execute.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setReadTimeout(READ_WAIT_MILLIS);
        try {
            Map<String, List<String>> requestHeaders = new HashMap<>();
            // For example, offset 4096 sends Range: bytes=4096-, and the same header is copied
            // into the map given to connectStart.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
                requestHeaders.put("Range", java.util.Collections.singletonList("bytes=" + offset + "-"));
            }
            listener.connectStart(this, 0, requestHeaders);
            int code = connection.getResponseCode();
            Map<String, List<String>> responseHeaders = new HashMap<>();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                // Names are lower-cased with Locale.US so the device locale can't change them; the
                // null key, which HttpURLConnection uses for the status line, is skipped.
                if (header.getKey() != null) {
                    responseHeaders.put(header.getKey().toLowerCase(Locale.US), header.getValue());
                }
            }
            listener.connectEnd(this, 0, code, responseHeaders);
            // 4xx and 5xx codes end the task as ERROR, after connectEnd has already told the
            // listener the code.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            long length = connection.getContentLengthLong();
            // A server that ignores the Range answers 200 with the whole file, so writing starts
            // again at 0; only 206 keeps the offset.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                offset = 0;
            }
            // The total is the offset plus the body length, so resuming at 4096 with a 206 of 6000
            // bytes gives 10096; a missing length (-1) stays -1.
            BreakpointInfo.update(info, length < 0 ? -1 : offset + length, offset);
            // The listener is told it resumes only when the breakpoint was used and the offset
            // survived the response code.
            listener.infoReady(this, info, fromBreakpoint && offset > 0, new Listener4Assist.Listener4Model(info));

            InputStream in = connection.getInputStream();
            // rw mode doesn't truncate the file, so the bytes before the offset stay and the
            // resumed run writes on after them.
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            try {
                out.seek(offset);
                byte[] buffer = new byte[flushBufferSize];
                int read;
                // canceled is checked before every read, and a 0 from a timeout loops back to
                // check it again.
                while (!canceled && (read = read(in, buffer)) != -1) {
                    // A cancel seen after a read drops that buffer, and the while condition then
                    // ends the loop.
                    if (read == 0 || canceled) {
                        continue;
                    }
                    out.write(buffer, 0, read);
                    offset += read;
                    // The info follows every write, so a later task on the same file resumes from
                    // here even if this one stops.
                    BreakpointInfo.update(info, info.getTotalLength(), offset);
                    // There is a single block, index 0, so the block progress and the total
                    // progress are the same offset.
                    listener.progressBlock(this, 0, offset);
                    listener.progress(this, offset);
                }
            } finally {
                out.close();
                in.close();
            }
            // A cancel wins even when every byte may already be written.
            if (canceled) {
                return EndCause.CANCELED;
            }
            // With no length from the server, the bytes written become the length, so the file
            // counts as complete.
            if (info.getTotalLength() < 0) {
                BreakpointInfo.update(info, offset, offset);
            }
            listener.blockEnd(this, 0, new BlockInfo(0, info.getTotalLength(), offset));
            // A body that ends short of the length returns ERROR and leaves the info at the
            // written offset, ready for a later resume.
            return info.isCompleted() ? EndCause.COMPLETED : EndCause.ERROR;
        } finally {
            // Runs on every path, errors included.
            connection.disconnect();
        }
    }

    /** A read that waits past the timeout gives 0, so a cancel is seen while the source stalls. */
    private static int read(InputStream in, byte[] buffer) throws IOException {
        try {
            return in.read(buffer);
        } catch (SocketTimeoutException e) {
            return 0;
        }
    }

    public static class Builder {
        private final String url;
        private final File file;
        private int priority;
        private int syncBufferIntervalMillis = 2000;
        private int flushBufferSize = 16384;
        private boolean passIfAlreadyCompleted = true;

        public Builder(String url, File file) {
            this.url = url;
            this.file = file;
        }

        /**
         * The file is the name inside the given folder.
         */
        public Builder(String url, String parentPath, String filename) {
            this(url, new File(parentPath, filename));
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        /** Downloads run in one connection: the count is taken and not split. */
        public Builder setConnectionCount(int connectionCount) {
            return this;
        }

        public Builder setSyncBufferIntervalMillis(int syncBufferIntervalMillis) {
            this.syncBufferIntervalMillis = syncBufferIntervalMillis;
            return this;
        }

        /** Every write goes to the file at once: the sync buffer size is taken and not used. */
        public Builder setSyncBufferSize(int syncBufferSize) {
            return this;
        }

        public Builder setFlushBufferSize(int flushBufferSize) {
            this.flushBufferSize = flushBufferSize;
            return this;
        }

        /** Progress is told after each write: the interval is taken and not used. */
        public Builder setMinIntervalMillisCallbackProcess(int minIntervalMillisCallbackProcess) {
            return this;
        }

        public Builder setPassIfAlreadyCompleted(boolean passIfAlreadyCompleted) {
            this.passIfAlreadyCompleted = passIfAlreadyCompleted;
            return this;
        }

        public DownloadTask build() {
            return new DownloadTask(this);
        }
    }
}
