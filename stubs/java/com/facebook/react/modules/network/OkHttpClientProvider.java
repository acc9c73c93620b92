/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {

    private static OkHttpClient client;

    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }
}
