/*
 * Registers one parameterless "open" route that passes the Context from the map's null key to
 * MainActivity.Launcher.start, and nothing else.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.ui.MainActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$main extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, MainActivity.Launcher.class, false, void.class, "open", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // No other map entry is read, so any extra values the caller supplies are ignored.
                MainActivity.Launcher.start((Context) param.get(null));
                return void.class;
            }
        });
    }
}
