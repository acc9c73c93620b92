/*
 * Entry point for saving images. Each request first goes through a FrescoImageSaveTask, and if
 * that task reports failure, its callback submits an ImageDownloadTask with the same URL and
 * folder. Tasks are started on one background thread, so they begin one after another in
 * submission order.
 */
package com.lanvitor.jupiter.baselib.image;

import android.app.Activity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageSaver {

    private static volatile ImageSaver instance;

    /**
     * Folder under Pictures that saveImage uses when the caller names none.
     */
    private static final String DEFAULT_FOLDER = "lanvitor";

    private ExecutorService executor;

    public ImageSaver() {
        executor = Executors.newSingleThreadExecutor();
    }

    public static ImageSaver getInstance() {
        if (instance == null) {
            instance = new ImageSaver();
        }
        return instance;
    }

    public void saveImage(Activity activity, String url) {
        saveImageToFolder(activity, url, DEFAULT_FOLDER);
    }

    public void saveImageToFolder(Activity activity, String url, String folderName) {
        fetchAndSave(activity, url, folderName);
    }

    public void submitDownload(Activity activity, String url, String folderName) {
        executor.execute(new ImageDownloadTask(activity, url, folderName));
    }

    /**
     * The fallback download is queued on the same executor, behind any tasks already waiting.
     */
    public void fetchAndSave(final Activity activity, final String imageUrl, final String folderName) {
        FrescoImageSaveTask imageSaveTask = new FrescoImageSaveTask(activity, imageUrl, folderName);
        imageSaveTask.setCallback(new ImageSaveTask.SaveCallback() {
            @Override
            public void onFallback() {
                submitDownload(activity, imageUrl, folderName);
            }
        });
        executor.execute(imageSaveTask);
    }
}
