/*
 * Registers eight routes that forward to static HermesDataRouter methods for user settings,
 * avatar, push status, RTC chat, signaling and user info. Each route declares its parameter names,
 * types and required flags. Its invoke reads those same names from the map, casts each value and
 * calls the target with the Context stored under the null key. Every route passes "__RouterId__"
 * through and returns void.class, so invoke itself hands no data back to the caller.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.chat.HermesDataRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$hermesData extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "getUserSetting", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The Integer cast lets a missing id pass through as null, unlike getPushStatus
                // below, whose (int) cast fails at once.
                HermesDataRouter.getUserSetting((Context) param.get(null), (Integer) param.get("__RouterId__"));
                return void.class;
            }
        });
        // Both the router id and "imageUrl" are declared required with false.
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "setAvatar", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("imageUrl", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                HermesDataRouter.setAvatar((Context) param.get(null), (Integer) param.get("__RouterId__"), (String) param.get("imageUrl"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "getPushStatus", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The (int) cast goes through Integer and then unboxes, so a missing
                // "__RouterId__" throws NullPointerException here, before HermesDataRouter is
                // reached.
                HermesDataRouter.getPushStatus((Context) param.get(null), (int) param.get("__RouterId__"));
                return void.class;
            }
        });
        // The route name is "switchPushStatus", but invoke calls the three-argument getPushStatus
        // overload with the "open" flag.
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "switchPushStatus", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("open", boolean.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // Both the id and "open" are unboxed with primitive casts, so either one missing
                // throws NullPointerException before the call.
                HermesDataRouter.getPushStatus((Context) param.get(null), (int) param.get("__RouterId__"), (boolean) param.get("open"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "createRTCChat", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("imCode", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "imCode" is a required String handed to createRTCChat unchanged.
                HermesDataRouter.createRTCChat((Context) param.get(null), (Integer) param.get("__RouterId__"), (String) param.get("imCode"));
                return void.class;
            }
        });
        // "uid" is declared as int.class but read below with an Integer cast, so the cast itself
        // does not fail when uid is missing.
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "getUserStatusInRTC", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("uid", int.class, false), new RouteMethod.RouteParam("channelName", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                HermesDataRouter.getUserStatusInRTC((Context) param.get(null), (Integer) param.get("__RouterId__"), (Integer) param.get("uid"), (String) param.get("channelName"));
                return void.class;
            }
        });
        // Ten parameters are declared. Only the last three, "duration" (a boxed Long), "extra" and
        // "deviceId", are flagged true, which marks them optional.
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "sendSignaling", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("roomId", String.class, false), new RouteMethod.RouteParam("channelName", String.class, false), new RouteMethod.RouteParam("type", int.class, false), new RouteMethod.RouteParam("callingType", int.class, false), new RouteMethod.RouteParam("fromIid", int.class, false), new RouteMethod.RouteParam("toIid", int.class, false), new RouteMethod.RouteParam("duration", Long.class, true), new RouteMethod.RouteParam("extra", String.class, true), new RouteMethod.RouteParam("deviceId", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // Arguments are passed in declared order. Map.get returns null for an omitted
                // optional key, and the reference casts pass that null on to sendSignaling.
                HermesDataRouter.sendSignaling((Context) param.get(null), (Integer) param.get("__RouterId__"), (String) param.get("roomId"), (String) param.get("channelName"), (Integer) param.get("type"), (Integer) param.get("callingType"), (Integer) param.get("fromIid"), (Integer) param.get("toIid"), (Long) param.get("duration"), (String) param.get("extra"), (String) param.get("deviceId"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, HermesDataRouter.class, false, void.class, "getUserInfo", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // This call takes the same shape as getUserSetting: the Context and the boxed
                // router id only.
                HermesDataRouter.getUserInfo((Context) param.get(null), (Integer) param.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
