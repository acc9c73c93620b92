/*
 * Builds a new Preferences wrapper on each call, over the application and the same store name
 * AppSessionManager uses.
 */
package com.lanvitor.jupiter.helper;

import com.lanvitor.android.sdk.sdkbase.Sdk;
import com.lanvitor.jupiter.sdk.appsession.AppSessionManager;
import com.lanvitor.jupiter.sdk.helper.Preferences;

/**
 * The app's own store ("App"), shared with AppSessionManager.
 */
public class SpfHelper {

    public static Preferences getAppSpf() {
        return new Preferences(Sdk.getHostInfo().getApplication(), AppSessionManager.APP_STORE);
    }
}
