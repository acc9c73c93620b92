/*
 * Registers two routes that pass a string appName and an integer __RouterId__ to static
 * MsgRouterApi methods. Each entry is an anonymous RouteMethod whose invoke reads its arguments
 * from the parameter map under the names declared in its RouteParam array.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.sysmsglib.MsgRouterApi;

import java.util.List;
import java.util.Map;

class RouteModules$$unreadMessageCount extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // The route is named "fetch", but it calls loadUnreadCount. The name string is what this
        // entry carries, not the Java method name.
        routeEntries.add(new RouteMethod(this, MsgRouterApi.class, false, void.class, "fetch", new RouteParam[]{
                new RouteParam("appName", String.class, false),
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The (Integer) cast passes an absent __RouterId__ on as null instead of failing
                // here, unlike the (int) casts used in other modules.
                MsgRouterApi.loadUnreadCount((String) params.get("appName"), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });

        routeEntries.add(new RouteMethod(this, MsgRouterApi.class, false, void.class, "fetchDetail", new RouteParam[]{
                new RouteParam("appName", String.class, false),
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                MsgRouterApi.loadTypeList((String) params.get("appName"), (Integer) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
