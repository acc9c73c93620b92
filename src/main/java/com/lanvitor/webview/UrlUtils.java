/*
 * Prefix tests on URLs used by JockeyWebView. All except isBlank and isHttpUrl throw
 * NullPointerException on null.
 */
package com.lanvitor.webview;

final class UrlUtils {
    static boolean isBlank(String url) {
        return url == null || url.equals("") || url.length() < 1;
    }

    static boolean isJockeyUrl(String url) {
        return url.startsWith("jockey://");
    }

    static boolean isIntentUrl(String url) {
        return url.startsWith("intent://");
    }

    static boolean isAndroidAppUrl(String url) {
        return url.startsWith("android-app://");
    }

    /**
     * The test is case-insensitive and looks only at the prefix, so HTTPS counts, and so does any
     * scheme beginning with http.
     */
    static boolean isHttpUrl(String url) {
        return !UrlUtils.isBlank(url) && url.length() >= 2 && url.toLowerCase().startsWith("http");
    }

}
