package com.lanvitor.apps.destiny.util;

import com.lanvitor.android.sdk.sdkbase.BuildType;
import com.lanvitor.android.sdk.sdkbase.HostInfo;
import com.lanvitor.android.sdk.sdkbase.Sdk;

/**
 * Log switch for DestinyLog: on for every build type but production, off before the SDK knows the
 * host app.
 */
public class LogSettings {

    public static boolean isDebug() {
        HostInfo hostInfo = Sdk.getHostInfo();
        return hostInfo != null && hostInfo.getBuildType() != BuildType.PROD;
    }
}
