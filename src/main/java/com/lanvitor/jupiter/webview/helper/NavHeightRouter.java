/*
 * Adds the title bar height to the status bar height when the context is the web screen, then
 * returns the sum in dp through the router callback.
 */
package com.lanvitor.jupiter.webview.helper;

import android.content.Context;

import com.lanvitor.android.router.core.Router;
import com.lanvitor.jupiter.sdk.helper.StatusBarUtil;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route navOffset.open: answers the page with the height, in dp, that the status bar and its
 * screen's title bar take above it.
 */
public class NavHeightRouter {

    public static void openRouteWithNavHeight(Context context, Integer routerId) {
        // Without a router id there is no one to answer, so nothing is computed.
        if (routerId == null) {
            return;
        }
        int height = StatusBarUtil.getStatusBarHeight(context);
        if (context instanceof JupiterWebViewActivity) {
            height += ((JupiterWebViewActivity) context).getNavBarHeight();
        }
        Map<String, Object> result = new HashMap<>();
        // For example, a 72 px status bar plus a 144 px title bar at density 3.0 gives 216 / 3 =
        // 72 dp.
        result.put("navHeight", Math.round(height / context.getResources().getDisplayMetrics().density));
        Router.getCallback(routerId, result);
    }
}
