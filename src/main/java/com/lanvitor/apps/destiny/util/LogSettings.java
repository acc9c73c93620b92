package com.lanvitor.apps.destiny.util;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * When the destiny utilities log: in every build of the host but the production one.
 */
public class LogSettings {

    public static boolean isDebug() {
        return Sdk.getHostInfo() != null && Sdk.getHostInfo().getBuildType() != BuildType.PROD;
    }
}
