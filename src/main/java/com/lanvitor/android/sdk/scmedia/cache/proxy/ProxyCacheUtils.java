/*
 * Gathers stateless static helpers used across the proxy; each method works only on its arguments.
 * encode and decode are inverses, used to carry an origin url inside a proxy path.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Helpers of the cache proxy: url encoding in proxy paths, mime and extension of a url, buffer
 * checks and the md5 that names cache files.
 */
public class ProxyCacheUtils {

    public static String getSupposablyMime(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        // Returns null when the url has no extension or the extension has no known mime type.
        return TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    public static void assertBuffer(byte[] buffer, long offset, int length) {
        if (buffer == null) {
            throw new NullPointerException("Buffer must be not null!");
        }
        // Offset 0 passes; only negative offsets fail.
        if (offset < 0) {
            throw new IllegalArgumentException("Data offset must be positive!");
        }
        if (length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("Length must be in range [0..buffer.length]");
        }
    }

    public static String encode(String url) {
        try {
            // Encodes every reserved character, so "a b/c" becomes "a+b%2Fc", a single path
            // segment.
            return URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error encoding url", e);
        }
    }

    public static String decode(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Error decoding url", e);
        }
    }

    /** The extension of the url's path (without query), or "" when it has none. */
    public static String getExtension(String url) {
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash + 1 && path.length() - dot <= 5 ? path.substring(dot + 1) : "";
    }

    public static String computeMD5(String string) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, giving 32 characters for the 16-byte
                // digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
