/*
 * Maps an "open" route onto NavAndTitleNotifier.postNavAndTitle, forwarding the Context from the
 * map's null key and the isShow Integer, and returns Void.TYPE.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.webview.helper.NavAndTitleNotifier;

import java.util.List;
import java.util.Map;

class RouteModules$$controllerNavAndTitle extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, NavAndTitleNotifier.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("isShow", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // isShow is passed boxed, so an absent entry reaches postNavAndTitle as null.
                NavAndTitleNotifier.postNavAndTitle((Context) map.get(null), (Integer) map.get("isShow"));
                return Void.TYPE;
            }
        });
    }
}
