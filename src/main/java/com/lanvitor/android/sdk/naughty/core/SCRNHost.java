/*
 * An abstract ReactNativeHost bound to the Application it is given. It only passes that
 * Application to the superclass, so concrete hosts must still supply ReactNativeHost's abstract
 * members.
 */
package com.lanvitor.android.sdk.naughty.core;

import android.app.Application;

import com.facebook.react.ReactNativeHost;

/**
 * The React Native host of the naughty pages; SCRNActivityDelegate gives it the packages, the
 * bundle file and the developer mode RNManager holds.
 */
public abstract class SCRNHost extends ReactNativeHost {

    protected SCRNHost(Application application) {
        super(application);
    }
}
