/*
 * Registers one route, "hasUpdate", that declares no parameters, passes a Context to
 * UpgradeHelper.checkUpgrade and returns void.class as its result.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.bridge.UpgradeHelper;

import java.util.List;
import java.util.Map;

// 版本更新检查
class RouteModules$$updater extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, UpgradeHelper.class, false, void.class, "hasUpdate", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The Context is read from the map's null key and is never declared as a
                // RouteParam.
                UpgradeHelper.checkUpgrade((Context) params.get(null));
                return void.class;
            }
        });
    }
}
