/*
 * Registers one "open" route that forwards the Context from the null key, then __RouterId__, icon,
 * text, duration and qrcodeText, in that order, to Toast.showToast.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.android.sdk.widget.router.Toast;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessToast extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // Only __RouterId__ and text are flagged false; icon, duration and qrcodeText are flagged
        // true. duration is declared and cast as the boxed Integer, so its cast accepts a missing
        // value as null.
        routeEntries.add(new RouteMethod(this, Toast.class, false, void.class, "open", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("icon", String.class, true),
                new RouteParam("text", String.class, false),
                new RouteParam("duration", Integer.class, true),
                new RouteParam("qrcodeText", String.class, true),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                Toast.showToast((Context) params.get(null), (Integer)params.get("__RouterId__"), (String) params.get("icon"), (String) params.get("text"), (Integer) params.get("duration"), (String) params.get("qrcodeText"));
                return void.class;
            }
        });
    }
}
