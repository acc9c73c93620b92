package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.shop.ShopListActivity;

import java.util.List;

/**
 * Route module for ShopListActivity.
 */
class RouteModules$$shopList extends RouteModule {
    RouteModules$$shopList() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteEntry> routeEntryList) {
        // type and cityCode are optional filters; __RouterId__ is required.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, ShopListActivity.class, new RouteEntry.RouteParam("__RouterId__", Integer.TYPE, false), new RouteEntry.RouteParam("type", String.class, true), new RouteEntry.RouteParam("cityCode", String.class, true)));
    }
}
