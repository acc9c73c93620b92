/*
 * Registers four MineEvents routes, each forwarding to one static MineEvents method. "payCallback"
 * and "bindAlipayCallback" read a required int "result" and the Context from the null key.
 * "cancellation" and "loginCallback" read nothing from the map.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.mine.MineEvents;

import java.util.List;
import java.util.Map;

class RouteModules$$mineReceiver extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, MineEvents.class, false, void.class, "cancellation", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "cancellation" maps to clearCarTrace and ignores the map.
                MineEvents.clearCarTrace();
                return void.class;
            }
        });
        router.add(new RouteMethod(this, MineEvents.class, false, void.class, "payCallback", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("result", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "result" is unboxed with (int), so payCallback throws NullPointerException when
                // it is missing.
                MineEvents.postTabEvent((Context) param.get(null), (int) param.get("result"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, MineEvents.class, false, void.class, "bindAlipayCallback", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("result", int.class, false), new RouteMethod.RouteParam("integration", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "result" is unboxed but "integration" is cast to Integer, so only integration
                // may be omitted, arriving as null.
                MineEvents.postIndexEvent((Context) param.get(null), (int) param.get("result"), (Integer) param.get("integration"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, MineEvents.class, false, void.class, "loginCallback", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "loginCallback" maps to postEmptyEvent with no arguments.
                MineEvents.postEmptyEvent();
                return void.class;
            }
        });
    }
}
