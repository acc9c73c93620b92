/*
 * Empties a folder recursively, keeping the folder itself.
 */
package com.lanvitor.android.sdk.scmedia.cache.util;

import java.io.File;

/**
 * Cleans the cache folder.
 */
public class CacheUtils {

    /** Deletes every file under the folder; true when none is left (or there was no folder). */
    public static boolean cleanCache(String cacheDir) {
        return deleteContent(new File(cacheDir));
    }

    private static boolean deleteContent(File dir) {
        File[] files = dir.listFiles();
        // A missing path or a plain file lists as null and counts as cleaned.
        if (files == null) {
            return true;
        }
        boolean deleted = true;
        for (File file : files) {
            if (file.isDirectory()) {
                // A subfolder is emptied first because File.delete fails on a folder that has
                // content; &= keeps any failure.
                deleted &= deleteContent(file);
            }
            deleted &= file.delete();
        }
        return deleted;
    }
}
