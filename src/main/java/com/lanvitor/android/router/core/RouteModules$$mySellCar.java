/*
 * Registers one route, "start", that forwards a parameter Map and a Context to
 * CarListMapHelper.postTaggedFilterMap.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.ui.CarListMapHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$mySellCar extends RouteModule {
    RouteModules$$mySellCar() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, CarListMapHelper.class, false, Void.TYPE, "start", new RouteMethod.RouteParam("params", Map.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context comes from the map entry keyed by null. The raw Map cast passes
                // "params" through without checking its contents, so an absent entry is forwarded
                // as null.
                CarListMapHelper.postTaggedFilterMap((Context) invokeArgs.get(null), (Map) invokeArgs.get("params"));
                return Void.TYPE;
            }
        });
    }
}
