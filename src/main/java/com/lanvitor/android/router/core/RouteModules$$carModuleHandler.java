/*
 * Registers two route methods on CarTraceHelper, "cacheTrace" and "getTrace". They pass the
 * unboxed router id, plus carId for cacheTrace, to addCarTrace and sendCarTrace. Neither reads a
 * Context from the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mine.CarTraceHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$carModuleHandler extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, CarTraceHelper.class, false, Void.TYPE, "cacheTrace", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("carId", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // intValue() throws NullPointerException when __RouterId__ is absent. carId is
                // flagged true and is passed as null when missing.
                CarTraceHelper.addCarTrace(((Integer) map.get("__RouterId__")).intValue(), (String) map.get("carId"));
                return Void.TYPE;
            }
        });
        list.add(new RouteMethod(this, CarTraceHelper.class, false, Void.TYPE, "getTrace", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                CarTraceHelper.sendCarTrace(((Integer) map.get("__RouterId__")).intValue());
                return Void.TYPE;
            }
        });
    }
}
