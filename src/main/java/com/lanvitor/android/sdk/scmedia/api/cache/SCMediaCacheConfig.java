/*
 * Immutable settings made through Builder. The builder starts from defaults and each setter
 * overrides one value and returns the builder, so calls chain. build copies the values the builder
 * holds at that moment into a new config.
 */
package com.lanvitor.android.sdk.scmedia.api.cache;

import android.content.Context;

import java.io.File;

/**
 * What SCMediaCache installs the cache with: its folder (the app's cache folder's scmedia-cache
 * unless set), the LRU limit of its size and how many downloads run at once.
 */
public class SCMediaCacheConfig {
    private final String cacheDir;
    private final long lruCacheSize;
    private final int maxParallelRunningCount;

    private SCMediaCacheConfig(Builder builder) {
        cacheDir = builder.cacheDir;
        lruCacheSize = builder.lruCacheSize;
        maxParallelRunningCount = builder.maxParallelRunningCount;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public long getLruCacheSize() {
        return lruCacheSize;
    }

    public int getMaxParallelRunningCount() {
        return maxParallelRunningCount;
    }

    public static class Builder {
        private String cacheDir;
        /**
         * 512 * 1024 * 1024 = 536,870,912 bytes; the L on the last factor makes the product a
         * long.
         */
        private long lruCacheSize = 512 * 1024 * 1024L;
        private int maxParallelRunningCount = 3;

        public Builder(Context context) {
            // Only the path string is stored, and no folder is created here; going through the
            // application context keeps an Activity out of the path lookup.
            cacheDir = new File(context.getApplicationContext().getCacheDir(), "scmedia-cache").getAbsolutePath();
        }

        public Builder setCacheDir(String cacheDir) {
            this.cacheDir = cacheDir;
            return this;
        }

        /**
         * No setter checks its value, so a null folder or a zero or negative size is stored as
         * given.
         */
        public Builder setLruCacheSize(long lruCacheSize) {
            this.lruCacheSize = lruCacheSize;
            return this;
        }

        public Builder setMaxParallelRunningCount(int maxParallelRunningCount) {
            this.maxParallelRunningCount = maxParallelRunningCount;
            return this;
        }

        /**
         * Each call makes a new config, so setters called later don't change configs already
         * built.
         */
        public SCMediaCacheConfig build() {
            return new SCMediaCacheConfig(this);
        }
    }
}
