/*
 * Reads the build type and the application from the SDK's host info, which must be in place before
 * either is used.
 */
package com.lanvitor.apps.destiny.util;

import android.content.Context;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * When the destiny utilities log: in every build of the host but the production one.
 */
public class LogSettings {

    public static boolean isDebug() {
        // With no host info yet, this answers false, so nothing logs that early.
        return Sdk.getHostInfo() != null && Sdk.getHostInfo().getBuildType() != BuildType.PROD;
    }

    /**
     * The host's application, where LoggerFactory keeps its stores.
     */
    public static Context getContext() {
        return Sdk.getHostInfo().getApplication();
    }
}
