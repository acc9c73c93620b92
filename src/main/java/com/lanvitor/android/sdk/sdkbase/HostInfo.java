/*
 * Holds the host app's details, read once in the constructor from its package, so the getters only
 * return stored values.
 */
package com.lanvitor.android.sdk.sdkbase;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * What the SDKs know of the host app: the application, its build type, and the name and version
 * read from its package.
 */
public final class HostInfo {

    private final Application mApplication;
    private final BuildType mBuildType;
    private final String mAppName;
    private final String mVersionName;
    private final int mVersionCode;

    /**
     * Package-private, so instances are made only inside this package.
     */
    HostInfo(Application app, BuildType buildType) {
        mApplication = Utils.requireNonNull(app);
        mBuildType = Utils.requireNonNull(buildType);
        PackageManager pm = app.getPackageManager();
        // String.valueOf turns the CharSequence label into a plain String.
        mAppName = String.valueOf(pm.getApplicationLabel(app.getApplicationInfo()));
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package is not found, the name falls back to "" and the code to 0 below,
            // rather than failing.
            e.printStackTrace();
        }
        mVersionName = packageInfo != null ? packageInfo.versionName : "";
        mVersionCode = packageInfo != null ? packageInfo.versionCode : 0;
    }

    public Application getApplication() {
        return mApplication;
    }

    public BuildType getBuildType() {
        return mBuildType;
    }

    public String getAppName() {
        return mAppName;
    }

    public String getVersionName() {
        return mVersionName;
    }

    public int getVersionCode() {
        return mVersionCode;
    }

    /**
     * The host's own identifier, its package name.
     */
    public String getScheme() {
        // Read from the application on each call, not from a stored field.
        return mApplication.getPackageName();
    }
}
