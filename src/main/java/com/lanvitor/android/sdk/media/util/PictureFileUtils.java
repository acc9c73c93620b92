/*
 * Builds the absolute path of a named file inside a given folder, creating the folder and any
 * missing parents first; the file itself is not created here.
 */
package com.lanvitor.android.sdk.media.util;

import android.content.Context;

import java.io.File;

/**
 * Where the picker keeps its files.
 */
public final class PictureFileUtils {

    private PictureFileUtils() {
    }

    /**
     * Makes the folder when it is missing and returns the path of the named file in it.
     */
    public static String createDir(Context context, String fileName, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }
}
