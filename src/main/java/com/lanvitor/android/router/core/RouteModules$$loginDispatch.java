/*
 * Registers two routes that start login through LoginLauncher. "phoneLogin" calls startLoginPage,
 * and "open" calls startLoginOrAuth with an optional "usePhoneAuth" flag. Both take the Context
 * from the map's null key and a required router id.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.login.router.LoginLauncher;

import java.util.List;
import java.util.Map;

class RouteModules$$loginDispatch extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, LoginLauncher.class, false, void.class, "phoneLogin", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The (int) cast unboxes the id, so a missing "__RouterId__" throws
                // NullPointerException before LoginLauncher is called.
                LoginLauncher.startLoginPage((Context) param.get(null), (int) param.get("__RouterId__"));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, LoginLauncher.class, false, void.class, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("usePhoneAuth", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "usePhoneAuth" stays a boxed Boolean and may be null when omitted. Only the id
                // is unboxed here.
                LoginLauncher.startLoginOrAuth((Context) param.get(null), (Boolean) param.get("usePhoneAuth"), (int) param.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
