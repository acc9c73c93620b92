/*
 * Reads a string from the application's manifest meta-data, using the application context's
 * package name. It returns null when the package lookup fails, when there is no meta-data bundle,
 * or when the key is absent.
 */
package com.lanvitor.apps.destiny.pay.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest.xml里面的配置信息
 */

public class ManifestMetaData {
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo appInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getApplicationInfo(context.getApplicationContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            Bundle bundle = appInfo.metaData;
            if (bundle != null) {
                // The cast throws ClassCastException if the manifest stores a non-string value
                // under this key, for example a number, which the bundle holds as an Integer.
                return (String) bundle.get(key);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
