/*
 * Adds the routes that ActivityRoute.createRoutes builds for DirectLoginActivity. It declares four
 * String parameters, phone, title, captcha and isPopToRoot, each flagged false; isPopToRoot is a
 * String, not a Boolean.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.ui.findcar.DirectLoginActivity;

import java.util.List;

class RouteModules$$directLogin extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, DirectLoginActivity.class, new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("phone", String.class, false), new RouteMethod.RouteParam("title", String.class, false), new RouteMethod.RouteParam("captcha", String.class, false), new RouteMethod.RouteParam("isPopToRoot", String.class, false)}));
    }
}
