/*
 * Turns a URL into a cache key: 32 hex characters from its MD5 digest, two per byte.
 */
package com.lanvitor.android.sdk.splash.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskCacheUtils {

    /**
     * The cache key of a URL: its MD5 in lowercase hex, with no dot, so a file named key + suffix
     * gives the key back when the suffix is cut off. A null URL has the key of "null".
     */
    public static String hashKey(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The & 0xff mask turns a negative byte such as -1 into 255, printed as ff.
                // Without it, -1 would print as ffffffff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used when MD5 is unavailable: the decimal String hash, which can begin with a minus
            // sign.
            return String.valueOf(String.valueOf(url).hashCode());
        }
    }
}
