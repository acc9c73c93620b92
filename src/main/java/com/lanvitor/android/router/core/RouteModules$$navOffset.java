/*
 * Registers one route, "open", that calls NavHeightRouter.openRouteWithNavHeight with a Context
 * and the caller's router id.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.webview.helper.NavHeightRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$navOffset extends RouteModule {
    RouteModules$$navOffset() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, NavHeightRouter.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context is read under the null key of the argument map; "__RouterId__" is
                // the only parameter this entry declares.
                NavHeightRouter.openRouteWithNavHeight((Context) invokeArgs.get(null), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
    }
}
