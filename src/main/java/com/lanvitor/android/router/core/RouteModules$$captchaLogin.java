/*
 * Adds the routes that ActivityRoute.createRoutes builds for VerifyCodeActivity. phone and code
 * are String parameters flagged false, and a third, Boolean parameter is flagged true.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.login.ui.VerifyCodeActivity;

import java.util.List;

class RouteModules$$captchaLogin extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, VerifyCodeActivity.class, new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("phone", String.class, false), new RouteMethod.RouteParam("code", String.class, false), new RouteMethod.RouteParam("fromAlipayBindPhone", Boolean.class, true)}));
    }
}
