/*
 * Registers the routes that ActivityRoute.createRoutes builds for EditAddressActivity, with no
 * extra parameters declared.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.ui.address.EditAddressActivity;

import java.util.List;

class RouteModules$$mailAddress extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.addAll(ActivityRoute.createRoutes(this, false, EditAddressActivity.class));
    }
}
