/*
 * Device helpers for the upgrade flow: the app's version name, numeric version comparison, network
 * state, the install intent and whether notifications are allowed. Helpers without a context
 * parameter reach Android services through Prome's stored context. Prome.init must therefore run
 * before them.
 */
package com.lanvitor.android.sdk.prome.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.lanvitor.android.sdk.prome.Prome;

import java.io.File;

public class PlatformUtils {

    /**
     * The app's version name, "" when it can't be read.
     */
    public static String getAppVersion() {
        Context context = Prome.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be unset in the manifest, so null becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10" is above "1.9"); a missing or
     * non-numeric part counts as 0. Negative when v1 is older, 0 when equal, positive when newer.
     */
    public static int versionCompare(String v1, String v2) {
        // null counts as no parts, so null, "" and "0" compare equal; split also drops trailing
        // empty parts.
        String[] p1 = v1 == null ? new String[0] : v1.split("\\.");
        String[] p2 = v2 == null ? new String[0] : v2.split("\\.");
        // The shorter list is padded with zeros: "1.2" vs "1.2.0" gives 0, and "1.2" vs "1.2.1"
        // gives -1.
        int length = Math.max(p1.length, p2.length);
        for (int i = 0; i < length; i++) {
            long n1 = i < p1.length ? toNumber(p1[i]) : 0;
            long n2 = i < p2.length ? toNumber(p2[i]) : 0;
            if (n1 != n2) {
                // Only -1, 0 or 1 is returned. Example: "1.10" vs "1.9" ties at 1, then 10 > 9
                // gives 1.
                return n1 < n2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static long toNumber(String part) {
        try {
            // trim lets " 3" count as 3, while "3a" or a number beyond long's range becomes 0.
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean hasNetwork() {
        NetworkInfo info = activeNetwork();
        // No active network counts as offline.
        return info != null && info.isConnected();
    }

    public static boolean isNetworkOnWifiType() {
        NetworkInfo info = activeNetwork();
        // Only TYPE_WIFI counts, so Ethernet and other types are treated as not Wi-Fi.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) Prome.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /**
     * Opens the system installer on the APK, through the app's file provider from Android 7 on.
     */
    public static void installApk(Context context, File file) {
        context.startActivity(getInstallIntent(context, file));
    }

    public static Intent getInstallIntent(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context, such as a receiver or a notification tap, start
        // the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".prome.fileprovider", file);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        return intent;
    }

    public static boolean isNotificationEnabled(Context context) {
        // False when the user has turned off this app's notifications, in which case the download
        // notification is not shown.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
