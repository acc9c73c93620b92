/*
 * Declares a route module whose registerMethods adds no entries, so it contributes nothing to the
 * route list.
 */
package com.lanvitor.android.router.core;

import java.util.List;

class RouteModules$$tracker extends RouteModule {
    RouteModules$$tracker() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
    }
}
