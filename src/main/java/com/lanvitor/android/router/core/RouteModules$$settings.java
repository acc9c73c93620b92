/*
 * Registers the routes that ActivityRoute.createRoutes builds for SettingActivity, with no
 * parameters declared.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.ui.SettingActivity;

import java.util.List;

class RouteModules$$settings extends RouteModule {
    RouteModules$$settings() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, SettingActivity.class));
    }
}
