/*
 * Adds the routes that ActivityRoute.createRoutes builds for FindCarActivity, with an empty
 * parameter array.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.findcar.FindCarActivity;

import java.util.List;

class RouteModules$$findCar extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, FindCarActivity.class, new RouteMethod.RouteParam[0]));
    }
}
