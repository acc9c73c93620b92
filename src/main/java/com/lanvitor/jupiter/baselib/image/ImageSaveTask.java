/*
 * Base for background image-saving jobs run by ImageSaver's executor. Its run method calls the
 * subclass's saveImage, which works from the URL, folder name and activity fixed at construction.
 * It also supplies shared helpers for gallery registration and for success and failure toasts
 * posted to the UI thread. Its fallback hook, notifyCallback, invokes the registered SaveCallback
 * if there is one and otherwise shows the failure toast.
 */
package com.lanvitor.jupiter.baselib.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.lanvitor.segment.toast.ToastHelper;

import java.io.File;

public abstract class ImageSaveTask implements Runnable {

    public String imageUrl;
    public String folderName;
    public Activity activity;

    /**
     * Optional, and set before the task runs, since subclasses consult it only when a save fails.
     */
    private SaveCallback callback;

    public interface SaveCallback {
        void onFallback();
    }

    public void setCallback(SaveCallback callback) {
        this.callback = callback;
    }

    /**
     * When a callback is set, no failure toast is shown here. Whatever the callback starts, such
     * as ImageSaver's fallback download, reports its own outcome.
     */
    protected void notifyCallback() {
        if (callback != null) {
            callback.onFallback();
        } else {
            showSaveFailed();
        }
    }

    protected void showSaveFailed() {

        if (getContext() == null) {
            return;
        }

        // getContext returns the stored Activity field, so this cast recovers it. The toast is
        // posted through runOnUiThread because the task runs off the main thread.
        Activity activity = Activity.class.cast(getContext());
        // No toast is shown once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show("保存失败");
                }
            });
        }
    }

    protected void showSaveSuccess() {
        if (getContext() == null) {
            return;
        }

        Activity activity = Activity.class.cast(getContext());
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastHelper.show("保存成功");
                }
            });
        }
    }

    public ImageSaveTask(Activity activity, String imageUrl, String folderName) {
        this.imageUrl = imageUrl;
        this.activity = activity;
        this.folderName = folderName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Exposes the stored activity as a Context, and subclasses treat null here as a reason to skip
     * the save.
     */
    public Context getContext() {
        return activity;
    }

    public String getFolderName() {
        return folderName;
    }

    @Override
    public void run() {
        saveImage();
    }

    /**
     * 插入相册
     *
     * @param context   上下文
     * @param file      文件
     * @param imgWidth  图片宽度
     * @param imgHeight 图片高度
     */
    protected void insertIntoGallery(Context context, File file, int imgWidth, int imgHeight) {
        if (file == null || !file.exists()) {
            return;
        }

        // Used as the capture time of the gallery entry.
        long magicTimeMillis = System.currentTimeMillis();

        ContentValues values = new ContentValues();
        ContentResolver resolver = context.getContentResolver();
        // DATA records the file's absolute path in the new MediaStore row.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.DATE_TAKEN, magicTimeMillis);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.WIDTH, imgWidth);
        values.put(MediaStore.Images.Media.HEIGHT, imgHeight);
        values.put(MediaStore.Images.Media.SIZE, file.length());
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        // Asks the media scanner to scan the inserted entry so that gallery apps refresh.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /**
     * Runs on the executor thread and may return before the file exists, as the Fresco subclass
     * does.
     */
    abstract File saveImage();
}
