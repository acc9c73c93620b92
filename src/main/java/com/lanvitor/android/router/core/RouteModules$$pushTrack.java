/*
 * Registers one route, "restart", that re-runs MsgSdkInitializer.initMsgSdk with a Context
 * supplied by the caller.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.msg.jpush.MsgSdkInitializer;

import java.util.List;
import java.util.Map;

class RouteModules$$pushTrack extends RouteModule {
    RouteModules$$pushTrack() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, MsgSdkInitializer.class, false, Void.TYPE, "restart", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // No named parameters are declared or read; the only input is the Context stored
                // under the map's null key.
                MsgSdkInitializer.initMsgSdk((Context) invokeArgs.get(null));
                return Void.TYPE;
            }
        });
    }
}
