/*
 * Writes a bitmap as a full-quality JPEG into a named folder under the public Pictures directory,
 * creating the folder if needed, and returns the file. Any exception is printed and swallowed, so
 * callers learn the outcome only from the returned File.
 */
package com.lanvitor.jupiter.baselib.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageFileWriter {

    private static final int JPEG_QUALITY = 100;

    /**
     * Returns null only if an exception happens before the target file is named. After that point
     * the File is returned even if writing failed, so a non-null result does not prove the JPEG
     * was written.
     */
    public static File saveBitmap(Activity activity, String folderName, Bitmap bitmap) {
        File file = null;
        FileOutputStream outputStream = null;
        try {
            File fileDirectory = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsoluteFile();
            File picturesDirectory = new File(fileDirectory, folderName);
            if (!picturesDirectory.exists()) {
                picturesDirectory.mkdirs();
            }
            String fileName = System.currentTimeMillis() + ".jpg";
            file = new File(picturesDirectory, fileName);
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
            outputStream.flush();
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The stream is closed on every path, including when compress or flush threw.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
