/*
 * Declares the hook that is called with each cache file after it is used.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy.file;

import java.io.File;
import java.io.IOException;

/**
 * Told each time a cache file is used, so the cache can keep to its limit.
 */
public interface DiskUsage {

    void touch(File file) throws IOException;
}
