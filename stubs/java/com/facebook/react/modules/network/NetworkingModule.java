/*
 * Stand-in for React Native's Java package (com.facebook.react: no release whose classes this code
 * calls is served here, and its JavaScript runtime cannot load on this host). Only what the code
 * calls; no JavaScript runs, so no React context is ever started.
 */
package com.facebook.react.modules.network;

import okhttp3.OkHttpClient;

/** The networking of a React page: its requests go through this client. */
public class NetworkingModule {

    private OkHttpClient mClient;

    public NetworkingModule(OkHttpClient client) {
        mClient = client;
    }
}
