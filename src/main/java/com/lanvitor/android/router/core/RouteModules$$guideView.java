/*
 * Registers one "open" route that forwards the Context from the map's null key, the router id and
 * the guideConigs string to GuideView.guideView.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.GuideView;

import java.util.List;
import java.util.Map;

class RouteModules$$guideView extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // The key is spelled guideConigs. Lookups must use that exact string, or the value arrives
        // as null.
        list.add(new RouteMethod(this, GuideView.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("guideConigs", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                GuideView.guideView((Context) map.get(null), (Integer) map.get("__RouterId__"), (String) map.get("guideConigs"));
                return Void.TYPE;
            }
        });
    }
}
