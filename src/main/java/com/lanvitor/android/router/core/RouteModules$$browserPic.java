/*
 * Registers a single "open" route that hands a parameter map to PhotoBrowser.browsePhoto and
 * returns Void.TYPE as its result.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.media.router.PhotoBrowser;

import java.util.List;
import java.util.Map;

class RouteModules$$browserPic extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, PhotoBrowser.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("pics", String[].class, false), new RouteMethod.RouteParam("index", Integer.class, true), new RouteMethod.RouteParam("enableDelete", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // The Context comes from the map's null key, so the map must allow null keys. A
                // value of the wrong type for any cast throws ClassCastException.
                PhotoBrowser.browsePhoto((Context) map.get(null), (Integer) map.get("__RouterId__"), (String[]) map.get("pics"), (Integer) map.get("index"), (Integer) map.get("enableDelete"));
                return Void.TYPE;
            }
        });
    }
}
