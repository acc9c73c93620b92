/*
 * Registers activity routes for CarSearchActivity through ActivityRoute.createRoutes, with
 * search-related parameters.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.carsearch.CarSearchActivity;

import java.util.List;

class RouteModules$$searchCar extends RouteModule {
    RouteModules$$searchCar() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // Four parameter descriptors are supplied. keyword, type and showHotSearch use boxed or
        // reference types, while __RouterId__ uses the primitive Integer.TYPE.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, CarSearchActivity.class, new RouteMethod.RouteParam("keyword", String.class, true), new RouteMethod.RouteParam("type", Integer.class, true), new RouteMethod.RouteParam("showHotSearch", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)));
    }
}
