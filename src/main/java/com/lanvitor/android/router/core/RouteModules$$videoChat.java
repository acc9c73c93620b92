/*
 * Registers one route, "start", that forwards imCode, avatar and an extra Map, together with the
 * Context from the map's null key, to EventLogger.logEvent.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.bridge.EventLogger;

import java.util.List;
import java.util.Map;

class RouteModules$$videoChat extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // The route name "start" differs from the called method, logEvent. extra is cast to a raw
        // Map, so its key and value types are not checked.
        routeEntries.add(new RouteMethod(this, EventLogger.class, false, void.class, "start", new RouteParam[]{
                new RouteParam("imCode", String.class, false),
                new RouteParam("avatar", String.class, false),
                new RouteParam("extra", Map.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                EventLogger.logEvent((Context) params.get(null), (String) params.get("imCode"), (String) params.get("avatar"), (Map) params.get("extra"));
                return void.class;
            }
        });
    }
}
