/*
 * Registers five route entries, each an anonymous RouteMethod that binds a route name to a static
 * call on MsgPushManager. When an entry is invoked, it reads its arguments from the invokeArgs map
 * by the names it declared, casts them and forwards them. Only "unregister" passes a result back.
 * Every other entry discards whatever the call produces and returns Void.TYPE, which matches the
 * return type it declared.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.msg.MsgPushManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

class RouteModules$$msgReceiver extends RouteModule {
    RouteModules$$msgReceiver() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, MsgPushManager.class, false, Void.TYPE, "register", new RouteMethod.RouteParam("updateUser", Boolean.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Unboxing with booleanValue() throws NullPointerException when "updateUser" is
                // absent or null, and the cast throws ClassCastException when the value is not a
                // Boolean.
                MsgPushManager.uploadRegistration(((Boolean) invokeArgs.get("updateUser")).booleanValue());
                return Void.TYPE;
            }
        });
        // "unregister" is the only entry in this module that returns a value: the Observable from
        // unregisterPush, declared as Observable.class instead of Void.TYPE.
        routeEntryList.add(new RouteMethod(this, MsgPushManager.class, false, Observable.class, "unregister", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                return MsgPushManager.unregisterPush();
            }
        });
        // The route name unregisterWithCallback maps to sendResultToRouter, and the only argument
        // it passes is the caller's __RouterId__.
        routeEntryList.add(new RouteMethod(this, MsgPushManager.class, false, Void.TYPE, "unregisterWithCallback", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The intValue() call throws NullPointerException if the map holds no
                // "__RouterId__" entry.
                MsgPushManager.sendResultToRouter(((Integer) invokeArgs.get("__RouterId__")).intValue());
                return Void.TYPE;
            }
        });
        // Despite the route name, this entry declares Void.TYPE: invoke only calls
        // refreshUnreadCount and returns no count.
        routeEntryList.add(new RouteMethod(this, MsgPushManager.class, false, Void.TYPE, "getUnreadMsgCount", new RouteMethod.RouteParam[0]) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                MsgPushManager.refreshUnreadCount();
                return Void.TYPE;
            }
        });
        routeEntryList.add(new RouteMethod(this, MsgPushManager.class, false, Void.TYPE, "handlePushClick", new RouteMethod.RouteParam("msg", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context is not a declared parameter; it is read from the entry keyed by
                // null, so the caller must put it there and the map must accept a null key.
                MsgPushManager.handlePushExtras((Context) invokeArgs.get(null), (String) invokeArgs.get("msg"));
                return Void.TYPE;
            }
        });
    }
}
