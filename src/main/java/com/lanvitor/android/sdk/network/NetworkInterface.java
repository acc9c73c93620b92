/*
 * Three string getters that the host app implements; the interface holds no state of its own.
 */
package com.lanvitor.android.sdk.network;

/**
 * What the host app tells the network layer for the headers of each request.
 */
public interface NetworkInterface {

    String getVersion();

    String getAppName();

    String getToken();
}
