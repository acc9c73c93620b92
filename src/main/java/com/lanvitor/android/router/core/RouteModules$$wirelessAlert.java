/*
 * Registers one "open" route that passes the Context from the null key, __RouterId__, title and
 * text (both flagged true) and a String array buttonArr to AlertDialog.showDialog.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.android.sdk.widget.router.AlertDialog;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessAlert extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, AlertDialog.class, false, void.class, "open", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("title", String.class, true),
                new RouteParam("text", String.class, true),
                new RouteParam("buttonArr", String[].class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // buttonArr has to be stored as a String[]. An Object[] or a List under that key
                // fails the cast with ClassCastException. The (Integer) cast lets an absent
                // __RouterId__ through as null.
                AlertDialog.showDialog((Context) params.get(null), (Integer)params.get("__RouterId__"), (String) params.get("title"), (String) params.get("text"), (String[]) params.get("buttonArr"));
                return void.class;
            }
        });
    }
}
