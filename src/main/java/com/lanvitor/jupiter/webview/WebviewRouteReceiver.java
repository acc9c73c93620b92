/*
 * Keeps a static registry of open Tower pages and sends app events out to them. Pages join through
 * attach and leave through detach, which the web screen calls in onCreate and onDestroy. Every
 * send or reload walks the registry through openPages, so a page is reached only while it is still
 * referenced and has a view. getStatusBarConfig answers a router callback directly.
 */
package com.lanvitor.jupiter.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.android.webview.TowerFragment;
import com.lanvitor.android.webview.helper.util.JsonUtils;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Route webviewReceiver: opens web pages, and passes what the app learns elsewhere (a login, a
 * payment or token result, a picked shop, the chosen city) to the pages that are open, as bridge
 * events named after their route.
 */
public class WebviewRouteReceiver {

    /**
     * Extra key under which openWebAppWithH5Data stores the JSON of its map for the opened page.
     */
    private static final String EXTRA_H5_DATA = "Tower_h5_data";

    /**
     * Weak references let a page be collected even if detach never runs. detach prunes the cleared
     * entries and openPages skips them.
     */
    private static final List<WeakReference<TowerFragment>> pages = new ArrayList<>();

    /** A page that is open and hears the app's events until it is detached. */
    public static void attach(TowerFragment page) {
        // Attaching the same page twice adds two entries, so it gets each event twice until detach
        // removes every matching entry.
        pages.add(new WeakReference<>(page));
    }

    /**
     * Removes every entry pointing at the page and, in the same pass, any entry whose page has
     * been collected. The iterator's remove keeps the walk free of
     * ConcurrentModificationException.
     */
    public static void detach(TowerFragment page) {
        Iterator<WeakReference<TowerFragment>> it = pages.iterator();
        while (it.hasNext()) {
            TowerFragment open = it.next().get();
            if (open == null || open == page) {
                it.remove();
            }
        }
    }

    /** Opens the url in a web screen; the page reads mapData through GetWebVCDataBridge. */
    public static void openWebAppWithH5Data(Context context, String url, HashMap mapData) {
        Intent intent = getWebviewIntent(context, url, null, null);
        intent.putExtra(EXTRA_H5_DATA, JsonUtils.getGson().toJson(mapData));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds the intent without starting it. The bundle's extras are copied first and "url" is put
     * after, so a url key in the bundle is overwritten. A null flags or bundle is skipped.
     */
    public static Intent getWebviewIntent(Context context, String url, Integer flags, Bundle bundle) {
        Intent intent = new Intent(context, JupiterWebViewActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("url", url);
        if (flags != null) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /** The user signed in (appReceiver's loginCallback). */
    public static void onLogin() {
        onLoginCallback();
    }

    public static void onLoginCallback() {
        sendToPages("loginCallback", new HashMap<String, Object>());
    }

    /**
     * The int goes to the page unchanged under the key result; for example, onPayCallback(1) sends
     * {result: 1}.
     */
    public static void onPayCallback(int result) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("result", result);
        sendToPages("payCallback", payload);
    }

    public static void onUpdateTokenCallback(int result) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("result", result);
        sendToPages("updateTokenCallback", payload);
    }

    /** Loads the open pages again. */
    public static void refreshFlow() {
        for (TowerFragment page : openPages()) {
            page.reload();
        }
    }

    public static void onPickShopCallback(String shopName, String shopCode, String shopAddr, boolean shop4S) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("shopName", shopName);
        payload.put("shopCode", shopCode);
        payload.put("shopAddr", shopAddr);
        payload.put("shop4S", shop4S);
        sendToPages("pickShopCallback", payload);
    }

    public static void updateCity(String showName, String cityName, String cityCode, String provinceCode) {
        Map<String, Object> payload = new HashMap<>();
        payload.put("showName", showName);
        payload.put("cityName", cityName);
        payload.put("cityCode", cityCode);
        payload.put("provinceCode", provinceCode);
        sendToPages("updateCity", payload);
    }

    /** Answers the caller with the status bar's height in dp. */
    public static void getStatusBarConfig(Context context, int routerId) {
        Map<String, Object> result = new HashMap<>();
        float density = context.getResources().getDisplayMetrics().density;
        // getStatusBarHeight gives pixels, and dividing by density converts them to dp; for
        // example, 75 px at density 3.0 gives 25.
        result.put("statusBarHeight", Math.round(StatusBarUtil.getStatusBarHeight(context) / density));
        // The answer goes to the callback registered under routerId, not to the page list.
        Router.getCallback(routerId, result);
    }

    private static void sendToPages(String event, Map<String, Object> payload) {
        for (TowerFragment page : openPages()) {
            WebView webView = page.createWebView(page.getContext());
            page.getJockey().send(event, webView, payload);
        }
    }

    /** The pages whose web view is up. */
    private static List<TowerFragment> openPages() {
        List<TowerFragment> open = new ArrayList<>();
        for (WeakReference<TowerFragment> ref : pages) {
            TowerFragment page = ref.get();
            // A fragment with no view has either not created it yet or has destroyed it, so it is
            // skipped.
            if (page != null && page.getView() != null) {
                open.add(page);
            }
        }
        return open;
    }
}
