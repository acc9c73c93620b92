/*
 * Saves an image by handing its URL to the system DownloadManager, with a timestamp-named JPEG in
 * the given folder under the public Pictures directory as the target. ImageSaver runs this task as
 * the fallback when the Fresco path fails. Success is reported as soon as the request is built,
 * not when the download ends.
 */
package com.lanvitor.jupiter.baselib.image;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.URLUtil;

import java.io.File;

public class ImageDownloadTask extends ImageSaveTask {

    public ImageDownloadTask(Activity activity, String imageUrl, String folderName) {
        super(activity, imageUrl, folderName);
    }

    @Override
    File saveImage() {
        File imageFile = null;
        if (getContext() == null) {
            return imageFile;
        }

        // A malformed URL gets a failure toast and a null return, and no request is made.
        if (URLUtil.isValidUrl(getImageUrl())) {
            File fileDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File picturesDirectory = new File(fileDirectory, getFolderName());

            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(getImageUrl()));
            imageFile = new File(picturesDirectory, fileName);
            request.setDestinationUri(Uri.fromFile(imageFile));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // Lets the media scanner index the finished file so that it shows up in the gallery.
            request.allowScanningByMediaScanner();
            DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
            // When getSystemService returns null, nothing is enqueued, and the success toast below
            // still shows.
            if (downloadManager != null) {
                downloadManager.enqueue(request);
            }
            showSaveSuccess();
        } else {
            showSaveFailed();
        }
        // The returned file is only the planned destination and does not exist yet when this
        // returns.
        return imageFile;
    }
}
