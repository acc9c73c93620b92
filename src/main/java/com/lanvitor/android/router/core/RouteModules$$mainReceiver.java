/*
 * Registers ten AppEventHelper routes that post app events, switch tabs or modes, open the main
 * screen with an intent, reset the app and forward router ids. Routes that need a Context read it
 * from the map's null key; the others never touch that key. Each invoke unpacks its declared
 * parameters by name and calls exactly one static AppEventHelper method. It then returns
 * void.class.
 */
package com.lanvitor.android.router.core;

import android.app.PendingIntent;
import android.content.Context;

import com.lanvitor.jupiter.ui.AppEventHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$mainReceiver extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "refreshUnreadMsgCount", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "refreshUnreadMsgCount" maps to postResetEvent and reads nothing from the map.
                AppEventHelper.postResetEvent();
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "switchTab", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("index", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "switchTab" passes the Context with the index, while "justSwitchTab" below posts
                // only the index. Both unbox "index" with (int), so it must be present or a
                // NullPointerException is thrown.
                AppEventHelper.postFilterAndOpen((Context) param.get(null), (int) param.get("index"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "justSwitchTab", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("index", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                AppEventHelper.postFilter((int) param.get("index"));
                return void.class;
            }
        });
        // Both parameters are optional and boxed, "flag" as Integer and "pendingIntent" as a
        // PendingIntent. Either may reach openMainWithIntent as null.
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "startAC", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("flag", Integer.class, true), new RouteMethod.RouteParam("pendingIntent", PendingIntent.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                AppEventHelper.openMainWithIntent((Context) param.get(null), (Integer) param.get("flag"), (PendingIntent) param.get("pendingIntent"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "clearUserInfo", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "clearUserInfo" maps to resetApp with only the Context.
                AppEventHelper.resetApp((Context) param.get(null));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "switchMode", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("isShopMode", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "isShopMode" is optional, so a missing flag is passed to postFlagAndOpen as
                // null.
                AppEventHelper.postFlagAndOpen((Context) param.get(null), (Boolean) param.get("isShopMode"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "relogin", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "relogin" reads nothing from the map and only calls scheduleRefresh.
                AppEventHelper.scheduleRefresh();
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "lastChatTime", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // This route unboxes the id with (int), so a missing id fails here. The next two
                // routes cast to Integer instead and pass a null id on.
                AppEventHelper.routeLastChatTime((int) param.get("__RouterId__"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "clickBookingTime", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                AppEventHelper.routeNativeAction((Integer) param.get("__RouterId__"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AppEventHelper.class, false, void.class, "unregistPushCenter", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The route named "unregistPushCenter" calls registerMsgCallback with the router
                // id.
                AppEventHelper.registerMsgCallback((Integer) param.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
