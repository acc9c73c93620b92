/*
 * Registers one route, "open", that passes a "url" string and a Context to SaveImageRouter.open.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.SaveImageRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$saveimage extends RouteModule {
    RouteModules$$saveimage() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, SaveImageRouter.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("url", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context is read from the null key of the argument map rather than from a
                // declared parameter; "url" is the only named argument.
                SaveImageRouter.open((Context) invokeArgs.get(null), (String) invokeArgs.get("url"));
                return Void.TYPE;
            }
        });
    }
}
