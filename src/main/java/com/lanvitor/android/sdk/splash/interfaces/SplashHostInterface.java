/*
 * Implemented by the host app, which returns both values as plain strings on demand.
 */
package com.lanvitor.android.sdk.splash.interfaces;

/**
 * What the host app tells the splash SDK: the piebridge server's host and the app's name.
 */
public interface SplashHostInterface {

    String getPiebridgeHost();

    String getAppName();
}
