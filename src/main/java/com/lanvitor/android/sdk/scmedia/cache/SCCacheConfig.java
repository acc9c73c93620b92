/*
 * Immutable cache settings made by Builder. The folder is resolved when the config is built, and
 * the LRU limit counts only when enableLruCache is set; otherwise the config uses a DiskUsage
 * whose touch does nothing. Every config names cache files through
 * StorageUtils.generateFileNameWithUrl.
 */
package com.lanvitor.android.sdk.scmedia.cache;

import android.content.Context;
import android.text.TextUtils;

import com.lanvitor.android.sdk.scmedia.cache.proxy.StorageUtils;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.DiskUsage;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.FileNameGenerator;
import com.lanvitor.android.sdk.scmedia.cache.proxy.file.TotalSizeLruDiskUsage;

import java.io.File;

/**
 * The media cache's settings: its folder (the app's cache folder when none is given), the LRU
 * limit of its size, how many downloads run at once, how cache files are named.
 */
public class SCCacheConfig {
    private final String cacheDir;
    private final int maxParallelRunningCount;
    private final DiskUsage diskUsage;
    /**
     * No builder setting changes how files are named.
     */
    private final FileNameGenerator fileNameGenerator = new FileNameGenerator() {
        @Override
        public String generate(String url) {
            return StorageUtils.generateFileNameWithUrl(url);
        }
    };

    private SCCacheConfig(Builder builder) {
        // A null or empty cacheDir falls back to the scmedia-cache folder under the application's
        // cache folder, looked up here.
        cacheDir = TextUtils.isEmpty(builder.cacheDir)
                ? new File(builder.context.getCacheDir(), "scmedia-cache").getAbsolutePath() : builder.cacheDir;
        maxParallelRunningCount = builder.maxParallelRunningCount;
        // With LRU off, which is the default, this DiskUsage evicts nothing; with it on,
        // TotalSizeLruDiskUsage gets lruCacheSize, which is 536,870,912 bytes unless set.
        diskUsage = builder.enableLruCache ? new TotalSizeLruDiskUsage(builder.lruCacheSize) : new DiskUsage() {
            @Override
            public void touch(File file) {
            }
        };
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public int getMaxParallelRunningCount() {
        return maxParallelRunningCount;
    }

    public FileNameGenerator getFileNameGenerator() {
        return fileNameGenerator;
    }

    public DiskUsage getDiskUsage() {
        return diskUsage;
    }

    /** Playing downloads write through at once, so readers see each chunk. */
    public int getPlaySyncBufferIntervalMillis() {
        return 0;
    }

    public static class Builder {
        private final Context context;
        private String cacheDir;
        /**
         * False by default, so lruCacheSize has no effect unless this is turned on.
         */
        private boolean enableLruCache;
        private long lruCacheSize = 512 * 1024 * 1024L;
        private int maxParallelRunningCount = 3;

        public Builder(Context context) {
            // Keeps only the application context, so a builder made from an Activity doesn't hold
            // on to it.
            this.context = context.getApplicationContext();
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        public Builder setEnableLruCache(boolean enableLruCache) {
            this.enableLruCache = enableLruCache;
            return this;
        }

        public Builder setLruCacheSize(long lruCacheSize) {
            this.lruCacheSize = lruCacheSize;
            return this;
        }

        public Builder setMaxParallelRunningCount(int maxParallelRunningCount) {
            this.maxParallelRunningCount = maxParallelRunningCount;
            return this;
        }

        /**
         * Each call makes a new config; when LRU is on, every config gets its own
         * TotalSizeLruDiskUsage.
         */
        public SCCacheConfig build() {
            return new SCCacheConfig(this);
        }
    }
}
