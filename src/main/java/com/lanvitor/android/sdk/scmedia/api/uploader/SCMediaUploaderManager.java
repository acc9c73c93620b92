/*
 * Keeps tasks by key in the order they were first put, and feeds them through a blocking deque to
 * one daemon worker thread, so uploads run one after another. upload records a task and queues it.
 * pause and cancel set the task's stopStatus, which the worker checks before it starts a task and
 * FileBody checks between chunks. finish sets the final state, drops the task from the map unless
 * it is to be kept, and calls the callback. Access to the map is guarded by the instance lock; the
 * deque is thread-safe on its own.
 */
package com.lanvitor.android.sdk.scmedia.api.uploader;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.upload.internal.MediaUploader;
import com.lanvitor.android.sdk.scmedia.core.uploader.ISCUploadCallback;
import com.lanvitor.android.sdk.scmedia.core.uploader.SCUploadStatusInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Uploads local videos, one at a time in queue order, to the media upload service (the picker's
 * uploader host), telling each task's callback its progress and how it ended. A task may be
 * paused (kept, to be uploaded again under its key) or cancelled (forgotten) while it waits or
 * runs; one kept after completion can still be queried.
 */
public class SCMediaUploaderManager {
    /**
     * Each read is 64 KiB, and every chunk sent also makes one progress callback, so a 1 MiB file
     * gives 16 callbacks.
     */
    private static final int CHUNK = 64 * 1024;
    private static SCMediaUploaderManager instance;

    /**
     * Maps key to task. A key put again while it is still present keeps its place, and this order
     * is the order queryState lists.
     */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    /**
     * Holds the waiting tasks; offerFirst and offerLast decide the order, and take blocks the
     * worker while the deque is empty.
     */
    private final LinkedBlockingDeque<Task> queue = new LinkedBlockingDeque<>();
    private final OkHttpClient client = new OkHttpClient();

    /**
     * Synchronized so that two first callers can't create two managers, each with its own worker
     * thread.
     */
    public static synchronized SCMediaUploaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new SCMediaUploaderManager();
        }
        return instance;
    }

    private SCMediaUploaderManager() {
        // The only consumer of queue, so one task runs at a time; an interrupt ends the loop, and
        // as a daemon thread it doesn't keep the process alive.
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        runTask(queue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "scmedia-uploader");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Queues the file under the key (1 puts it first in the queue, else last). A key already
     * waiting or uploading is left as it is.
     */
    public void upload(String key, String localUrl, int insertOrAppend, Boolean keepAfterCompletion, ISCUploadCallback callback) {
        Task task;
        // The check and the put happen under one lock, so two calls with the same key can't both
        // queue a task.
        synchronized (this) {
            Task current = tasks.get(key);
            // A paused, failed or finished task under the key is replaced by a new one, so
            // uploading again after a pause sends the whole file from the start.
            if (current != null && current.isActive()) {
                return;
            }
            // Boolean.TRUE.equals turns a null keepAfterCompletion into false.
            task = new Task(key, localUrl, Boolean.TRUE.equals(keepAfterCompletion), callback);
            tasks.put(key, task);
        }
        // The task is queued outside the lock. A pause or cancel that comes before the offer only
        // sets stopStatus, and runTask then ends the task with that status without uploading.
        if (insertOrAppend == 1) {
            // A later task queued with 1 goes in front of this one as well.
            queue.offerFirst(task);
        } else {
            queue.offerLast(task);
        }
    }

    /** Pauses a waiting or uploading task; false when there is none under the key. */
    public boolean pause(String key, String localUrl) {
        return stop(key, SCUploadStatusInfo.STATUS_PAUSED);
    }

    /** Cancels the task under the key (a paused one too) and forgets it. */
    public boolean cancel(String key, String localUrl) {
        synchronized (this) {
            Task task = tasks.get(key);
            // A paused task, or a finished task that was kept, is just dropped here, and its
            // callback is not called again.
            if (task != null && !task.isActive()) {
                tasks.remove(key);
                return true;
            }
        }
        // An active task is stopped with STATUS_CANCELED, and finish won't keep it; with no task
        // under the key this returns false.
        return stop(key, SCUploadStatusInfo.STATUS_CANCELED);
    }

    /** The state of the task under the key, or of every task kept when the key is null. */
    public synchronized List<SCUploadStatusInfo> queryState(String key, String localUrl) {
        List<SCUploadStatusInfo> infos = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (key == null || key.equals(task.info.key)) {
                infos.add(SCUploadStatusInfo.snapshot(task.info));
            }
        }
        return infos;
    }

    /**
     * Sets stopStatus under the lock. A task still in the deque is finished right here; one the
     * worker has already taken is finished by the worker when it sees the flag.
     */
    private boolean stop(String key, int status) {
        Task task;
        synchronized (this) {
            task = tasks.get(key);
            if (task == null || !task.isActive()) {
                return false;
            }
            task.stopStatus = status;
        }
        // Only one of this remove and the worker's take can succeed, so the task is finished once.
        if (queue.remove(task)) {
            finish(task, status, null);
        }
        return true;
    }

    private void runTask(Task task) {
        // A stop that came after the take but before this line ends the task with no request sent.
        if (task.stopStatus != 0) {
            finish(task, task.stopStatus, null);
            return;
        }
        // From here until finish the task counts as active, so upload under the same key is
        // ignored.
        task.info.status = SCUploadStatusInfo.STATUS_UPLOADING;
        try {
            File file = new File(task.info.localUrl);
            // A missing path or a folder ends the task as failed with this message, through the
            // catch below.
            if (!file.isFile()) {
                throw new IOException("no file: " + task.info.localUrl);
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // The part is named file and its filename is a random UUID plus the original
            // extension, so clip.mp4 becomes the UUID followed by .mp4; a name with no dot gets no
            // extension.
            MultipartBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("file", UUID.randomUUID() + (dot < 0 ? "" : name.substring(dot)), new FileBody(task, file))
                    .build();
            // host() is read on every upload, so a host set on the picker later is used by the
            // next task.
            Request request = new Request.Builder().url(host()).post(body).build();
            try (Response response = client.newCall(request).execute()) {
                // The HTTP status code is not checked; only the JSON decides the outcome, and a
                // reply that isn't a JSON object fails the task through the catch.
                JSONObject result = new JSONObject(response.body().string());
                // Success needs success equal to 1 and a non-empty path; otherwise the server's
                // msg, or the default text, becomes the error message.
                if (result.optInt("success") != 1 || TextUtils.isEmpty(result.optString("path"))) {
                    throw new IOException(result.optString("msg", "上传失败"));
                }
                task.info.remoteUrl = result.getString("path");
            }
            finish(task, SCUploadStatusInfo.STATUS_SUCCESS, null);
        } catch (Exception e) {
            // When a stop broke the upload off, the task ends with the stop's status and no error
            // message instead of failing.
            int stopped = task.stopStatus;
            finish(task, stopped != 0 ? stopped : SCUploadStatusInfo.STATUS_FAILED, stopped != 0 ? null : e.getMessage());
        }
    }

    private void finish(Task task, int status, String errorMsg) {
        task.info.status = status;
        task.info.errorMsg = errorMsg;
        synchronized (this) {
            // Paused tasks are always kept so they can be queried and uploaded again. Other
            // endings are kept only when keepAfterCompletion was asked for, and cancelled tasks
            // never are.
            boolean keep = status == SCUploadStatusInfo.STATUS_PAUSED
                    || (task.keepAfterCompletion && status != SCUploadStatusInfo.STATUS_CANCELED);
            // Removes the entry only when the map still holds this very task, never another task
            // under the same key.
            if (!keep && tasks.get(task.info.key) == task) {
                tasks.remove(task.info.key);
            }
        }
        // Runs on the worker thread, or on the caller's thread when pause or cancel finished a
        // task that was still waiting.
        task.callback.onStatusChange(SCUploadStatusInfo.snapshot(task.info));
    }

    private static String host() {
        MediaUploader uploader = SCPicker.with().getMediaUploader();
        // Falls back to MediaUploader.DEFAULT_HOST when the picker has no uploader or its host is
        // empty.
        return uploader == null || TextUtils.isEmpty(uploader.getHost()) ? MediaUploader.DEFAULT_HOST : uploader.getHost();
    }

    private static final class Task {
        final SCUploadStatusInfo info;
        final boolean keepAfterCompletion;
        final ISCUploadCallback callback;
        /**
         * 0 until stopped, then the status the stop asked for; it is volatile because pause and
         * cancel set it from other threads while the worker and FileBody read it.
         */
        volatile int stopStatus;

        Task(String key, String localUrl, boolean keepAfterCompletion, ISCUploadCallback callback) {
            info = new SCUploadStatusInfo(key, localUrl);
            info.status = SCUploadStatusInfo.STATUS_WAITING;
            this.keepAfterCompletion = keepAfterCompletion;
            this.callback = callback;
        }

        /**
         * upload ignores keys whose task is active, and pause and cancel stop only active tasks.
         */
        boolean isActive() {
            return info.status == SCUploadStatusInfo.STATUS_WAITING || info.status == SCUploadStatusInfo.STATUS_UPLOADING;
        }
    }

    /** The file sent in chunks; each chunk tells the progress, and a stop breaks the upload off. */
    private static final class FileBody extends RequestBody {
        private final Task task;
        private final File file;

        FileBody(Task task, File file) {
            this.task = task;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Math.max avoids a division by zero; for an empty file the loop doesn't run and no
            // progress is reported.
            long total = Math.max(1, file.length());
            long written = 0;
            byte[] buffer = new byte[CHUNK];
            try (InputStream in = new FileInputStream(file)) {
                for (int read; (read = in.read(buffer)) != -1; ) {
                    // Checked before each chunk is sent, so a stop takes effect within one chunk;
                    // the IOException ends the call, and runTask turns it into the stop's status.
                    if (task.stopStatus != 0) {
                        throw new IOException("stopped");
                    }
                    sink.write(buffer, 0, read);
                    written += read;
                    // Whole percent, worked out in long so large files can't overflow it: 655,360
                    // bytes written of 1,000,000 gives 65.
                    task.info.progress = (int) (written * 100 / total);
                    // Progress is reported while the body is still being sent, so it can reach 100
                    // before the server has answered.
                    task.callback.onStatusChange(SCUploadStatusInfo.snapshot(task.info));
                }
            }
        }
    }
}
