/*
 * Gathers helpers for WebView setup and for the MobStat analytics library. configureWebView
 * applies a fixed set of WebSettings. The addBury overloads record named events, some with a
 * string map. The carId, icon and link overloads all lead into the four-argument form, which sends
 * a bare event when every extra is empty and otherwise a map holding only the non-empty ones. A
 * null or empty event name is dropped without recording anything.
 */
package com.lanvitor.android.sdk.splash.util;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lanvitor.android.sdk.mobstat.lib.MobStat;

import java.util.HashMap;
import java.util.Map;

public class MobStatUtils {

    public static void configureWebView(@NonNull WebView webView) {
        // The public entry always appends the user-agent suffix.
        configureWebView(webView, true);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private static void configureWebView(@NonNull WebView webView, boolean addUA) {
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings settings = webView.getSettings();
        // Enables JavaScript and automatic window opening, while file URLs are denied both
        // universal and file-to-file access.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        if (addUA) {
            // Appends to the current user agent, so calling this twice on the same WebView adds
            // the suffix twice.
            settings.setUserAgentString(settings.getUserAgentString() + " Acme/Autoapp/");
        }
        settings.setUseWideViewPort(true);
        // Pages always load from the network and ignore the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookie control exist only from Lollipop on. Older
        // devices keep the platform defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        }
    }

    /**
     * @param event 事件id
     */
    public static void addBury(@NonNull String event) {
        if (!TextUtils.isEmpty(event)) {
            MobStat.onEvent(event);
        }
    }

    /**
     * 打点，设置map
     *
     * @param event 事件id
     * @param map   打点信息
     */
    public static void addBury(@NonNull String event, Map<String, String> map) {
        if (!TextUtils.isEmpty(event)) {
            MobStat.onEvent(event, map);
        }
    }

    /**
     * 车辆ID
     * @param event
     * @param carId
     */
    public static void addBury(@NonNull String event,String carId) {
        addBury(event, carId, null);
    }

    /**
     * @param event
     * @param carId
     * @param imageUrl
     */
    public static void addBury(@NonNull String event,String carId,String imageUrl) {
        addBury(event, carId, imageUrl, null);
    }

    /**
     * 打点
     * @param event 事件id
     * @param carId 车辆id
     * @param icon 图片路径,如果没有可为空
     * @param link 跳转路径，如果没有可为空
     */
    public static void addBury(@NonNull String event,String carId,String icon,String link) {
        if (!TextUtils.isEmpty(event)) {
            // Sends a plain event only when all three extras are empty.
            if (TextUtils.isEmpty(carId) && TextUtils.isEmpty(icon) && TextUtils.isEmpty(link)) {
                MobStat.onEvent(event);
            } else {
                HashMap<String, String> mobMap = new HashMap<>();
                if (!TextUtils.isEmpty(carId)) {
                    mobMap.put("carId", carId);
                }
                if (!TextUtils.isEmpty(icon)) {
                    // The map keys differ from the parameter names: icon is stored as shareUrl and
                    // link as posterId. For example, addBury("e", "12", null, "p") sends
                    // {carId=12, posterId=p}.
                    mobMap.put("shareUrl", icon);
                }
                if (!TextUtils.isEmpty(link)) {
                    mobMap.put("posterId", link);
                }
                MobStat.onEvent(event, mobMap);
            }
        }
    }

}
