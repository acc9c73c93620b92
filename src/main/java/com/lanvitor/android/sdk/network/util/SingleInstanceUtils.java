/*
 * Hands out process-wide shared objects: the OkHttpClient comes straight from NetworkSdk on each
 * call, while one Gson is made lazily on first use.
 */
package com.lanvitor.android.sdk.network.util;

import com.google.gson.Gson;
import com.lanvitor.android.sdk.network.NetworkSdk;

import okhttp3.OkHttpClient;

/**
 * Process-wide single instances: the shared OkHttpClient of NetworkSdk and one Gson.
 */
public final class SingleInstanceUtils {

    /**
     * volatile lets the double-checked locking in getGsonInstance publish a fully built Gson to
     * other threads.
     */
    private static volatile Gson sGson;

    private SingleInstanceUtils() {
    }

    public static OkHttpClient getOkhttpClientInstance() {
        return NetworkSdk.getOkHttpClient();
    }

    public static Gson getGsonInstance() {
        if (sGson == null) {
            synchronized (SingleInstanceUtils.class) {
                // The second check inside the lock keeps two racing threads from each making a
                // Gson.
                if (sGson == null) {
                    sGson = new Gson();
                }
            }
        }
        return sGson;
    }
}
