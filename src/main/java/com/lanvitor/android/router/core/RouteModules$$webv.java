/*
 * Adds the routes ActivityRoute.createRoutes builds for JupiterWebViewActivity. __RouterId__ and
 * url are flagged false, and five display options are flagged true.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.webview.ui.JupiterWebViewActivity;

import java.util.List;

// webview
class RouteModules$$webv extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // isFullScreen is declared as the boxed Integer, and isBlackBackArrow and showNavBar as
        // Boolean, unlike the primitive int used for __RouterId__.
        routeEntries.addAll(ActivityRoute.createRoutes(RouteModules$$webv.this, false, JupiterWebViewActivity.class, new RouteParam("__RouterId__", int.class, false), new RouteParam("url", String.class, false), new RouteParam("isFullScreen", Integer.class, true), new RouteParam("titleColor", String.class, true), new RouteParam("navigationBg", String.class, true), new RouteParam("isBlackBackArrow", Boolean.class, true), new RouteParam("showNavBar", Boolean.class, true)));
    }
}
