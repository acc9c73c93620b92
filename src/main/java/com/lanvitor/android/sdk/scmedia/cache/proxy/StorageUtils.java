/*
 * Builds cache file names from a url's md5 or from the current time, adding the url's extension
 * when it has one.
 */
package com.lanvitor.android.sdk.scmedia.cache.proxy;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * File names for downloaded videos: from the url (its md5, so one url is one file) or from the
 * time of the download, each keeping the url's extension.
 */
public class StorageUtils {

    public static String generateFileNameWithUrl(String url) {
        return withExtension(ProxyCacheUtils.computeMD5(url), url);
    }

    public static String generateFileNameWithTime(String url) {
        // Names are unique only down to the millisecond; a new formatter is made per call because
        // SimpleDateFormat is not thread-safe.
        return withExtension(new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()), url);
    }

    private static String withExtension(String name, String url) {
        String extension = ProxyCacheUtils.getExtension(url);
        return TextUtils.isEmpty(extension) ? name : name + "." + extension;
    }
}
