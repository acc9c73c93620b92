/*
 * Adds every route that ActivityRoute.createRoutes builds for UserInfoActivity, passing no extra
 * RouteParam values, and registers nothing else.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.ui.info.UserInfoActivity;

import java.util.List;

class RouteModules$$userEditor extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.addAll(ActivityRoute.createRoutes(RouteModules$$userEditor.this, false, UserInfoActivity.class));
    }
}
