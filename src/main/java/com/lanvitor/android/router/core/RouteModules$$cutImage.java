/*
 * Registers one "open" route on PhotoTailor that passes the router id, imageUrl, width and height
 * to tailorPhoto. Unlike its neighbours, it reads no Context from the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.sdk.media.router.PhotoTailor;

import java.util.List;
import java.util.Map;

class RouteModules$$cutImage extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, PhotoTailor.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("imageUrl", String.class, false), new RouteMethod.RouteParam("width", String.class, false), new RouteMethod.RouteParam("height", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // width and height are declared and cast as String, so numeric values in the map
                // throw ClassCastException.
                PhotoTailor.tailorPhoto((Integer) map.get("__RouterId__"), (String) map.get("imageUrl"), (String) map.get("width"), (String) map.get("height"));
                return Void.TYPE;
            }
        });
    }
}
