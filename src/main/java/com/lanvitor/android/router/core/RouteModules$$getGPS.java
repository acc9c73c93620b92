/*
 * Registers two route methods on AmapRouter. "last" passes only the Context and router id to
 * AmapRouter.last, while "open" also passes interval, timeout, wait, accuracy and
 * requestPermission to AmapRouter.open. Both read the Context from the map's null key and return
 * Void.TYPE.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.map.router.AmapRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$getGPS extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, AmapRouter.class, false, Void.TYPE, "last", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                AmapRouter.last((Context) map.get(null), (Integer) map.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        // Here __RouterId__ is declared last, and the open call follows that order. The three
        // timing values must be Long and accuracy must be a Float, or the casts throw
        // ClassCastException.
        list.add(new RouteMethod(this, AmapRouter.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("interval", Long.class, true), new RouteMethod.RouteParam("timeout", Long.class, true), new RouteMethod.RouteParam("wait", Long.class, true), new RouteMethod.RouteParam("accuracy", Float.class, true), new RouteMethod.RouteParam("requestPermission", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                AmapRouter.open((Context) map.get(null), (Long) map.get("interval"), (Long) map.get("timeout"), (Long) map.get("wait"), (Float) map.get("accuracy"), (Boolean) map.get("requestPermission"), (Integer) map.get("__RouterId__"));
                return Void.TYPE;
            }
        });
    }
}
