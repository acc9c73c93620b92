/*
 * Each check asks the PackageManager about a fixed package name and reports whether it is known.
 */
package com.lanvitor.jupiter.webview.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps a share goes to are on the device.
 */
public class AppInstallChecker {

    public static boolean isWeixinInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQqInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    public static boolean isQzoneInstalled(Context context) {
        return isInstalled(context, "com.qzone");
    }

    public static boolean isSinaInstalled(Context context) {
        return isInstalled(context, "com.sina.weibo");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means it is installed. Flags 0 ask for no extra detail.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
