/*
 * Registers the activity routes for LoginLoadingActivity with three declared parameters: the
 * optional Booleans "phoneLoginEnable" and "showJumpBtn", and the required int "__RouterId__".
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.login.ui.LoginLoadingActivity;

import java.util.List;

class RouteModules$$loginAct extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.addAll(ActivityRoute.createRoutes(this, false, LoginLoadingActivity.class, new RouteMethod.RouteParam("phoneLoginEnable", Boolean.class, true), new RouteMethod.RouteParam("showJumpBtn", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", int.class, false)));
    }
}
