/*
 * Wraps one HttpURLConnection to the origin url. open connects from a byte offset, read fills a
 * buffer from the connection's stream, and close disconnects. open must come before read.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The video at its origin url, read from an offset; a copy shares the url and not the connection.
 */
public class HttpUrlSource {
    private final String url;
    private HttpURLConnection connection;
    private InputStream inputStream;

    public HttpUrlSource(String url) {
        this.url = url;
    }

    /**
     * Takes only the url, so the copy must be opened on its own.
     */
    public HttpUrlSource(HttpUrlSource source) {
        this.url = source.url;
    }

    public String getUrl() {
        return url;
    }

    public void open(int offset) throws ProxyCacheException {
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Offset 0 sends no Range header, so the whole resource is requested.
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            // getResponseCode makes the request; a code of 400 or more becomes a
            // ProxyCacheException, which is not an IOException and so passes the catch below
            // unchanged.
            if (connection.getResponseCode() >= 400) {
                throw new ProxyCacheException("Error opening connection for " + url + ": HTTP " + connection.getResponseCode());
            }
            inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
        } catch (IOException e) {
            throw new ProxyCacheException("Error opening connection for " + url + " with offset " + offset, e);
        }
    }

    public int read(byte[] buffer) throws ProxyCacheException {
        if (inputStream == null) {
            throw new ProxyCacheException("Error reading data from " + url + ": connection is absent!");
        }
        try {
            // Returns -1 at the end of the stream and may fill less than the whole buffer.
            return inputStream.read(buffer, 0, buffer.length);
        } catch (IOException e) {
            throw new ProxyCacheException("Error reading data from " + url, e);
        }
    }

    public void close() {
        if (connection != null) {
            connection.disconnect();
        }
    }
}
