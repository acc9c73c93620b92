/*
 * Registers one route, "start", that opens a URL through UriOpener.openUrl with a Context.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.ui.web.UriOpener;

import java.util.List;
import java.util.Map;

class RouteModules$$systemWebview extends RouteModule {
    RouteModules$$systemWebview() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, UriOpener.class, false, Void.TYPE, "start", new RouteMethod.RouteParam("url", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context is read from the entry keyed by null, and "url" is cast to String
                // and passed along unchanged.
                UriOpener.openUrl((Context) invokeArgs.get(null), (String) invokeArgs.get("url"));
                return Void.TYPE;
            }
        });
    }
}
