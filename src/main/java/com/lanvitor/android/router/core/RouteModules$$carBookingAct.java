/*
 * Adds the routes that ActivityRoute.createRoutes builds for CarBookingActivity, with a single
 * primitive int __RouterId__ parameter flagged false.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.image.ui.CarBookingActivity;

import java.util.List;

class RouteModules$$carBookingAct extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, CarBookingActivity.class, new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)}));
    }
}
