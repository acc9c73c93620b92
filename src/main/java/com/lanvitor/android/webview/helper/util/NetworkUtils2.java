/*
 * Reads the active network from ConnectivityManager and reduces it to a type constant.
 * isWifiConnected builds on getNetworkType, so both treat a network that exists but is not
 * connected as no network.
 */
package com.lanvitor.android.webview.helper.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /** The ConnectivityManager type of the connected network, or -1 when there is none. */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service gives null here, which getNetworkType turns into -1.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
