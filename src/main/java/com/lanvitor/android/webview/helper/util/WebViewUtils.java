/*
 * Builds the file URL of a page, either from the files directory or from the bundled assets
 * depending on the TowerPrefs flag, and reads and writes WebView cookies.
 */
package com.lanvitor.android.webview.helper.util;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanvitor.android.webview.helper.TowerPrefs;

public class WebViewUtils {

    public static String getPageUrl(Context context, String url) {
        TowerPrefs prefs = TowerPrefs.getInstance(context);
        if (prefs.isLocalH5()) {
            return "file://" + context.getFilesDir().getAbsolutePath() + "/" + url;
        }
        return "file:///android_asset/" + url;
    }

    public static void setCookie(Context context, String url, String value) {
        // Below API 21 a CookieSyncManager must exist before cookies are used, and sync() pushes
        // the change to storage; from API 21 CookieManager does this itself.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(context);
        }
        CookieManager.getInstance().setCookie(url, value);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().sync();
        }
    }

    public static String getCookie(String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
