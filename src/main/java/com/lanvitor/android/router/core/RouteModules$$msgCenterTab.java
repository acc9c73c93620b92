/*
 * Registers one "open" route that starts the tabbed message list through
 * TabMsgListActivity.TabMsgListLauncher. It passes the Context from the map's null key and the
 * required "type" and "title" Strings.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.sysmsglib.TabMsgListActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$msgCenterTab extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, TabMsgListActivity.TabMsgListLauncher.class, false, void.class, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("type", String.class, false), new RouteMethod.RouteParam("title", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "type" then "title" are passed in the same order as they are declared, and both
                // are Strings, so that order alone keeps them apart.
                TabMsgListActivity.TabMsgListLauncher.start((Context) param.get(null), (String) param.get("type"), (String) param.get("title"));
                return void.class;
            }
        });
    }
}
