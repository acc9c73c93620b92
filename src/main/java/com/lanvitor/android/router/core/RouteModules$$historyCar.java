/*
 * Registers the routes that ActivityRoute.createRoutes builds for HistoryCarActivity, with no
 * extra parameters declared.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.ui.HistoryCarActivity;

import java.util.List;

class RouteModules$$historyCar extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.addAll(ActivityRoute.createRoutes(this, false, HistoryCarActivity.class));
    }
}
