/*
 * Registers four SysMsgManager routes. Three open message screens using the Context from the map's
 * null key. "fragment" opens nothing and returns a Class object. Omitted optional values reach
 * SysMsgManager as null.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.sysmsglib.SysMsgManager;

import java.util.List;
import java.util.Map;

class RouteModules$$msgCenter extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        // "type" and "title" are required; "pageSize" and "filter" are optional boxed values.
        router.add(new RouteMethod(this, SysMsgManager.class, false, void.class, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("type", String.class, false), new RouteMethod.RouteParam("title", String.class, false), new RouteMethod.RouteParam("pageSize", Integer.class, true), new RouteMethod.RouteParam("filter", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // pageSize and filter are passed boxed, so omitted values arrive as null and no
                // default is chosen in this route.
                SysMsgManager.openMessageListOptional((Context) param.get(null), (String) param.get("type"), (String) param.get("title"), (Integer) param.get("pageSize"), (Boolean) param.get("filter"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, SysMsgManager.class, false, void.class, "recentMsgList", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("title", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "title" is optional here and in "setting", so either screen may be opened with a
                // null title.
                SysMsgManager.openRecentMessages((Context) param.get(null), (String) param.get("title"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, SysMsgManager.class, false, void.class, "setting", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("title", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                SysMsgManager.openSubscribeSettings((Context) param.get(null), (String) param.get("title"));
                return void.class;
            }
        });
        // Declared with Class.class as its result type. invoke returns getMainActivityClass's
        // value directly, so the caller gets a class object rather than void.class.
        router.add(new RouteMethod(this, SysMsgManager.class, false, Class.class, "fragment", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                return SysMsgManager.getMainActivityClass();
            }
        });
    }
}
