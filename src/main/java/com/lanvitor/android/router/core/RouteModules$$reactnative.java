/*
 * Registers one route, "open", that launches a component through ReactLauncher.launchComponent
 * with a router id, a module name and an optional props map.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.rn.ReactLauncher;

import java.util.List;
import java.util.Map;

class RouteModules$$reactnative extends RouteModule {
    RouteModules$$reactnative() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, ReactLauncher.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("module", String.class, false), new RouteMethod.RouteParam("props", Map.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // module and props are forwarded unconverted. props stays a raw Map holding
                // whatever the caller supplied, and the Context is read from the null key.
                ReactLauncher.launchComponent((Context) invokeArgs.get(null), (Integer) invokeArgs.get("__RouterId__"), (String) invokeArgs.get("module"), (Map) invokeArgs.get("props"));
                return Void.TYPE;
            }
        });
    }
}
