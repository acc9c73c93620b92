/*
 * Registers one "open" route that passes the Context from the map's null key and the integration
 * entry, flagged true, to AddCoinsDialog.Launcher.showIfNeeded.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.mine.segment.AddCoinsDialog;

import java.util.List;
import java.util.Map;

class RouteModules$$coinsAnim extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // The route is registered against the nested Launcher class, not AddCoinsDialog itself.
        list.add(new RouteMethod(this, AddCoinsDialog.Launcher.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("integration", Integer.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                AddCoinsDialog.Launcher.showIfNeeded((Context) map.get(null), (Integer) map.get("integration"));
                return Void.TYPE;
            }
        });
    }
}
