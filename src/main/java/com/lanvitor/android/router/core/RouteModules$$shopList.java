/*
 * Registers activity routes for ShopListActivity with a router id and optional type and city code
 * strings.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.shop.ShopListActivity;

import java.util.List;

class RouteModules$$shopList extends RouteModule {
    RouteModules$$shopList() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // __RouterId__ is declared as primitive int with false as its third argument, and the two
        // String parameters pass true.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, ShopListActivity.class, new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("type", String.class, true), new RouteMethod.RouteParam("cityCode", String.class, true)));
    }
}
