/*
 * Registers four route methods on CarListFilterHelper. "reload" takes no parameters, while
 * "start", "filter" and "show" each pass a params entry, with the Context from the map's null key,
 * to the matching post method. Every invoke returns Void.TYPE.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.ui.CarListFilterHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$carList extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // An empty RouteParam array declares that reload reads nothing from the map, so invoke
        // ignores its argument.
        list.add(new RouteMethod(this, CarListFilterHelper.class, false, Void.TYPE, "reload", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> map) {
                CarListFilterHelper.postReloadCarList();
                return Void.TYPE;
            }
        });
        list.add(new RouteMethod(this, CarListFilterHelper.class, false, Void.TYPE, "start", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("params", Map.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                CarListFilterHelper.postFilterMap((Context) map.get(null), (Map) map.get("params"));
                return Void.TYPE;
            }
        });
        // filter declares params as a String, unlike start and show, so a Map value sent to this
        // route throws ClassCastException.
        list.add(new RouteMethod(this, CarListFilterHelper.class, false, Void.TYPE, "filter", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("params", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                CarListFilterHelper.postFilterJson((Context) map.get(null), (String) map.get("params"));
                return Void.TYPE;
            }
        });
        list.add(new RouteMethod(this, CarListFilterHelper.class, false, Void.TYPE, "show", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("params", Map.class, true), new RouteMethod.RouteParam("type", Integer.TYPE, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // type is unboxed with intValue(), so a missing type entry throws
                // NullPointerException, while params may be null.
                CarListFilterHelper.postFilterMapWithType((Context) map.get(null), (Map) map.get("params"), ((Integer) map.get("type")).intValue());
                return Void.TYPE;
            }
        });
    }
}
