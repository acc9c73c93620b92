/*
 * Declares the store behind the proxy: bytes are appended as they arrive, read back at an offset,
 * and sealed by complete.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

/**
 * Where the proxy keeps a video's bytes as they arrive.
 */
public interface Cache {

    long available() throws ProxyCacheException;

    int read(byte[] buffer, long offset, int length) throws ProxyCacheException;

    void append(byte[] data, int length) throws ProxyCacheException;

    void close() throws ProxyCacheException;

    void complete() throws ProxyCacheException;

    boolean isCompleted();
}
