/*
 * Declares a callback reporting how much of a url's cache file is filled.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import java.io.File;

/**
 * Told how much of a url the cache file holds, in percent.
 */
public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
