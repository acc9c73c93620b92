/*
 * Registers five routes backed by static LoginCallbackRouter methods, each taking a Context read
 * from the parameter map's null key. bindAlipay, simpleLogin and validatePhone also take
 * __RouterId__. simpleLogin adds phone, captcha and token, and validatePhone adds phone. The
 * Context is never declared as a RouteParam, so only the named values appear in each array, and
 * every invoke returns void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.login.router.LoginCallbackRouter;

import java.util.List;
import java.util.Map;

// 登录/用户信息管理
class RouteModules$$userCenter extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // The parameter array is empty, so invoke reads nothing from the map except the Context
        // under the null key.
        routeEntries.add(new RouteMethod(this, LoginCallbackRouter.class, false, void.class, "logOff", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                LoginCallbackRouter.logoutAll((Context) params.get(null));
                return void.class;
            }
        });

        routeEntries.add(new RouteMethod(this, LoginCallbackRouter.class, false, void.class, "updateToken", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                LoginCallbackRouter.updateToken((Context) params.get(null));
                return void.class;
            }
        });

        // The route name "bindAlipay" differs from the called method, notifyLoginResult. Only the
        // string identifies this entry.
        routeEntries.add(new RouteMethod(this, LoginCallbackRouter.class, false, void.class, "bindAlipay", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The (int) cast unboxes the value. An absent __RouterId__ throws
                // NullPointerException, and a value stored as another numeric type, such as Long,
                // throws ClassCastException.
                LoginCallbackRouter.notifyLoginResult((Context) params.get(null), (int) params.get("__RouterId__"));
                return void.class;
            }
        });

        routeEntries.add(new RouteMethod(this, LoginCallbackRouter.class, false, void.class, "simpleLogin", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("phone", String.class, false),
                new RouteParam("captcha", String.class, false),
                new RouteParam("token", String.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The order of arguments in this call is fixed by the call itself, independent of
                // the RouteParam array. Reordering the array leaves the call unchanged. Because
                // three of the arguments are Strings, swapping phone, captcha or token here would
                // still compile.
                LoginCallbackRouter.loginWithCredentials((Context) params.get(null), (int) params.get("__RouterId__"), (String) params.get("phone"), (String) params.get("captcha"), (String) params.get("token"));
                return void.class;
            }
        });

        routeEntries.add(new RouteMethod(this, LoginCallbackRouter.class, false, void.class, "validatePhone", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("phone", String.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                LoginCallbackRouter.requestCaptcha((Context) params.get(null), (int) params.get("__RouterId__"), (String) params.get("phone"));
                return void.class;
            }
        });
    }
}
