/*
 * Registers the activity routes for SCMediaStandardVideoActivity plus an explicit "play" entry,
 * which calls the activity's static play method with a URL.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.api.standard.SCMediaStandardVideoActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_player extends RouteModule {
    RouteModules$$scmedia_player() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // Adds the entries that ActivityRoute.createRoutes builds for the activity, with no
        // declared parameters, ahead of the play entry. Both kinds of route end up in the same
        // list.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, SCMediaStandardVideoActivity.class));
        routeEntryList.add(new RouteMethod(this, SCMediaStandardVideoActivity.class, false, Void.TYPE, "play", new RouteMethod.RouteParam("url", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // play receives the Context from the null key and the "url" string, and invoke
                // returns Void.TYPE.
                SCMediaStandardVideoActivity.play((Context) invokeArgs.get(null), (String) invokeArgs.get("url"));
                return Void.TYPE;
            }
        });
    }
}
