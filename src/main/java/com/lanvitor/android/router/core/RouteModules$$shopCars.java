/*
 * Registers activity routes for SendCarsActivity that take a router id and a shop code.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.carlisting.SendCarsActivity;

import java.util.List;

class RouteModules$$shopCars extends RouteModule {
    RouteModules$$shopCars() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // Both RouteParam descriptors pass false as their third argument: __RouterId__ as
        // primitive int, and shopCode as String.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, SendCarsActivity.class, new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("shopCode", String.class, false)));
    }
}
