/*
 * Registers one route, "open", that passes a shop code to WebPageOpener.open.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.mall.delegate.WebPageOpener;

import java.util.List;
import java.util.Map;

class RouteModules$$shopDetail extends RouteModule {
    RouteModules$$shopDetail() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, WebPageOpener.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("shopCode", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context comes from the map entry keyed by null, and shopCode is cast to
                // String. An absent shopCode is passed along as null.
                WebPageOpener.open((Context) invokeArgs.get(null), (String) invokeArgs.get("shopCode"));
                return Void.TYPE;
            }
        });
    }
}
