/*
 * Both public entry points go through the private upload, which resolves the target url, checks
 * the file, names it, sends it with one shared OkHttp client and returns the path from the reply.
 * syncUploadMedia turns any failure into null for callers such as PickerActivity.deliver.
 * asyncUploadMedia runs the same work on a new thread and reports to a listener.
 */
package com.lanvitor.android.sdk.media.upload.internal;

import android.text.TextUtils;

import com.lanvitor.android.sdk.media.SCPicker;
import com.lanvitor.android.sdk.media.core.listener.OnProcessorListener;
import com.lanvitor.android.sdk.media.core.model.MediaEntity;

import org.json.JSONObject;

import java.io.File;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a picked file to the media upload service: a multipart POST of the file (and the folder
 * to keep it in), answered with {success: 1, path: "<online url>"}.
 */
public class MediaUploader {

    public static final String DEFAULT_HOST = "https://media.example/upload/aliyun";

    /**
     * Created lazily by client() and shared by all uploads, so connections are pooled.
     */
    private static OkHttpClient client;

    private final String host;

    public MediaUploader(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    /**
     * Uploads in the caller's thread and returns the entity with its online path set, or null when
     * the upload failed. A null url means the picker's uploader, else the default service.
     */
    public static MediaEntity syncUploadMedia(String url, MediaEntity entity, String fileName, String dir) {
        try {
            // Sets the online path on the given entity and returns that same instance. Any
            // exception, including a bad reply, yields null.
            entity.setOnlinePath(upload(url, entity, fileName, dir));
            return entity;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Uploads in the background and tells the listener how it went.
     */
    public static void asyncUploadMedia(final String url, final MediaEntity entity, final String fileName,
                                        final String dir, final OnProcessorListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Read before uploading so that both callbacks name the local file. Both callbacks
                // run on this worker thread, not the main thread.
                String localPath = entity.getLocalPath();
                try {
                    String onlinePath = upload(url, entity, fileName, dir);
                    entity.setOnlinePath(onlinePath);
                    if (listener != null) {
                        listener.onProcessSuccess(localPath, onlinePath);
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onProcessFail(localPath, e.getMessage());
                    }
                }
            }
        }).start();
    }

    private static String upload(String url, MediaEntity entity, String fileName, String dir) throws Exception {
        // The host is chosen in this order: the given url, then the host of the picker's uploader
        // when it is set and not empty, then the default service.
        if (TextUtils.isEmpty(url)) {
            MediaUploader uploader = SCPicker.with().getMediaUploader();
            url = uploader == null || TextUtils.isEmpty(uploader.getHost()) ? DEFAULT_HOST : uploader.getHost();
        }
        File file = new File(entity.getLocalPath());
        // A missing path or a directory fails before any request is sent.
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file: " + entity.getLocalPath());
        }
        if (TextUtils.isEmpty(fileName)) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // A random name keeps the original extension: photo.jpg becomes <uuid>.jpg, and a name
            // without a dot gets no extension.
            fileName = UUID.randomUUID().toString() + (dot < 0 ? "" : name.substring(dot));
        }
        MultipartBody.Builder body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("application/octet-stream"), file));
        if (!TextUtils.isEmpty(dir)) {
            body.addFormDataPart("dir", dir);
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        try (Response response = client().newCall(request).execute()) {
            // The body is read as JSON whatever the HTTP status, so a reply that is not JSON fails
            // with a parse exception.
            JSONObject result = new JSONObject(response.body().string());
            // Success needs success equal to 1 and a non-empty path. Otherwise the server's msg,
            // or a fixed fallback message, becomes the exception text.
            if (result.optInt("success") != 1 || TextUtils.isEmpty(result.optString("path"))) {
                throw new IllegalStateException(result.optString("msg", "上传失败"));
            }
            return result.getString("path");
        }
    }

    /**
     * Synchronized so that uploads starting on several threads create only one client.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
