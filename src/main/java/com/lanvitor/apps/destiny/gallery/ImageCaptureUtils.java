/*
 * Builds the camera capture intent and records where the photo will be written, then turns that
 * record back into a File after the camera returns. createCaptureIntent creates an empty temp JPEG
 * in the public Pictures directory, points the intent's output at it, and stores its path and Uri
 * in the default SharedPreferences under CameraLauncher's keys. getCapturedFile reads both back,
 * asks the media scanner to index the Uri and returns a File for the path.
 */
package com.lanvitor.apps.destiny.gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

class ImageCaptureUtils {
    static Intent createCaptureIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String filename = timeStampFormat.format(new Date());
            // The name is the timestamp, an underscore, random digits added by createTempFile, and
            // ".jpg". Two captures within the same second therefore still get different files.
            File tmpFile = File.createTempFile(filename + "_", ".jpg", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
            Uri imageUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(context, context.getPackageName() + ".FileProvider", tmpFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                imageUri = Uri.fromFile(tmpFile);
            }
            saveTempPath(context, tmpFile.getPath());
            saveTempUri(context, imageUri);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the stored values are blanked and the intent is returned without
            // EXTRA_OUTPUT. getCapturedFile will then build a File from an empty path.
            saveTempPath(context, "");
            saveTempUri(context, Uri.EMPTY);
        }
        return intent;
    }

    static File getCapturedFile(Context context) {
        Uri uri = Uri.parse(PreferenceManager.getDefaultSharedPreferences(context).getString(CameraLauncher.TEMP_FILE_URI_KEY, ""));
        scanMediaFile(context, uri);
        String path = PreferenceManager.getDefaultSharedPreferences(context).getString(CameraLauncher.TEMP_FILE_PATH_KEY, "");
        return new File(path);
    }

    private static void saveTempUri(Context context, Uri uri) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(CameraLauncher.TEMP_FILE_URI_KEY, uri.toString())
                .apply();
    }

    private static void saveTempPath(Context context, String path) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(CameraLauncher.TEMP_FILE_PATH_KEY, path)
                .apply();
    }

    private static void scanMediaFile(Context context, Uri imageUri) {
        try {
            Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanIntent.setData(imageUri);
            context.sendBroadcast(scanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
