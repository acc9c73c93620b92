/*
 * Registers one route, "mine", that shows the mode-switch dialog through
 * SwitchModeDialog2.Launcher.show2.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.mine.segment.SwitchModeDialog2;

import java.util.List;
import java.util.Map;

class RouteModules$$switchModeDialog extends RouteModule {
    RouteModules$$switchModeDialog() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // The entry is registered against the nested Launcher class. isShopMode is declared as a
        // primitive boolean and is its only named parameter.
        routeEntryList.add(new RouteMethod(this, SwitchModeDialog2.Launcher.class, false, Void.TYPE, "mine", new RouteMethod.RouteParam("isShopMode", Boolean.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context comes from the null key, and isShopMode is cast to Boolean. A
                // non-Boolean value fails with ClassCastException.
                SwitchModeDialog2.Launcher.show2((Context) invokeArgs.get(null), (Boolean) invokeArgs.get("isShopMode"));
                return Void.TYPE;
            }
        });
    }
}
