package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.login.ui.LoginLoadingActivity;

import java.util.List;

/**
 * Activity routes declare two optional Boolean flags and a required router id.
 */
class RouteModules$$loginAct extends RouteModule {
    @Override
    protected void registerMethods(List<RouteEntry> router) {
        // The Boolean flags may be null, while "__RouterId__" is declared as int and is not
        // optional.
        router.addAll(ActivityRoute.createRoutes(this, false, LoginLoadingActivity.class, new RouteEntry.RouteParam("phoneLoginEnable", Boolean.class, true), new RouteEntry.RouteParam("showJumpBtn", Boolean.class, true), new RouteEntry.RouteParam("__RouterId__", int.class, false)));
    }
}
