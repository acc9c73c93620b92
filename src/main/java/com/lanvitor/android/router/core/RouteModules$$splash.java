/*
 * Registers the routes that ActivityRoute.createRoutes builds for SplashActivity, with no
 * parameters declared.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.ui.SplashActivity;

import java.util.List;

class RouteModules$$splash extends RouteModule {
    RouteModules$$splash() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, SplashActivity.class));
    }
}
