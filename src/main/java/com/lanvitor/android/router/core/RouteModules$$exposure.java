/*
 * Registers one "open" route that passes the Context from the map's null key and seven cast
 * entries to ExposureReporter.report, returning Void.TYPE.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.exposure.ExposureReporter;

import java.util.List;
import java.util.Map;

class RouteModules$$exposure extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // No __RouterId__ is declared for this route. userId is the one parameter flagged false,
        // and the rest are boxed, so absent entries become null.
        list.add(new RouteMethod(this, ExposureReporter.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("userId", String.class, false), new RouteMethod.RouteParam("behavType", Integer.class, true), new RouteMethod.RouteParam("obType", Integer.class, true), new RouteMethod.RouteParam("obId", String.class, true), new RouteMethod.RouteParam("obSeq", Integer.class, true), new RouteMethod.RouteParam("requestId", String.class, true), new RouteMethod.RouteParam("bizcode", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // Integer entries must hold Integer objects; a Long stored under obSeq, for
                // example, throws ClassCastException.
                ExposureReporter.report((Context) map.get(null), (String) map.get("userId"), (Integer) map.get("behavType"), (Integer) map.get("obType"), (String) map.get("obId"), (Integer) map.get("obSeq"), (String) map.get("requestId"), (String) map.get("bizcode"));
                return Void.TYPE;
            }
        });
    }
}
