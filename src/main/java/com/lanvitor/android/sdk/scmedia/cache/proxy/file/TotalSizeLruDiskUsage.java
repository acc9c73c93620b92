/*
 * Trims a cache folder by last-modified time each time one of its files is touched.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the cache folder under a total size: a used file becomes the newest, and the least
 * recently used others are deleted while the folder is over the limit.
 */
public class TotalSizeLruDiskUsage implements DiskUsage {
    private final long maxSize;

    public TotalSizeLruDiskUsage(long maxSize) {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("Max size must be positive number!");
        }
        this.maxSize = maxSize;
    }

    @Override
    public synchronized void touch(File file) {
        if (!file.exists()) {
            return;
        }
        // Marked newest first, so the touched file sorts last and is the last one reached.
        file.setLastModified(System.currentTimeMillis());
        File[] files = file.getParentFile().listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        // Example: with a limit of 100 and files of 40, 50 and 30 bytes (oldest first, the 30 just
        // touched), the total is 120; the 40 is deleted and the loop stops at 80.
        for (File f : files) {
            if (total <= maxSize) {
                break;
            }
            if (!f.equals(file)) {
                long length = f.length();
                // A failed delete leaves the total unchanged, and the loop goes on to the next
                // file.
                if (f.delete()) {
                    total -= length;
                }
            }
        }
    }
}
