/*
 * The checked exception of the cache proxy, with a message and optionally the exception that
 * caused it.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

/**
 * A failure of the cache proxy (reading the cache, waiting for data, the source).
 */
public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
