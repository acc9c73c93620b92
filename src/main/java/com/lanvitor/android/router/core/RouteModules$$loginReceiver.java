/*
 * Registers five AccountFlow routes. Two open the privacy policy and the user agreement, one logs
 * out, one binds an Alipay account and one logs in with Alipay. Every route reads the Context from
 * the map's null key. Only "alipayLogin" declares a parameter, the optional Boolean "isReLogin".
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.jupiter.login.router.AccountFlow;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

class RouteModules$$loginReceiver extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, AccountFlow.class, false, void.class, "openPrivacy", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // No parameters are declared, so the Context under the null key is the only value
                // read.
                AccountFlow.openPrivacyPolicy((Context) param.get(null));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AccountFlow.class, false, void.class, "openAgreement", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                AccountFlow.openUserAgreement((Context) param.get(null));
                return void.class;
            }
        });
        // This is the only route here with a non-void result. It returns the Observable from
        // logoutAndUnregister, so callers receive that object instead of void.class.
        router.add(new RouteMethod(this, AccountFlow.class, false, Observable.class, "logout", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // invoke only returns the Observable and does not subscribe to it. Whether and
                // when to subscribe is left to the caller.
                return AccountFlow.logoutAndUnregister((Context) param.get(null));
            }
        });
        router.add(new RouteMethod(this, AccountFlow.class, false, void.class, "bindAlipay", new RouteMethod.RouteParam[0]) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The Context is the only input; binding needs no parameters from the caller.
                AccountFlow.bindAlipay((Context) param.get(null));
                return void.class;
            }
        });
        router.add(new RouteMethod(this, AccountFlow.class, false, void.class, "alipayLogin", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("isReLogin", Boolean.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "isReLogin" is passed as a boxed Boolean, so an omitted flag reaches
                // loginWithAlipay as null.
                AccountFlow.loginWithAlipay((Context) param.get(null), (Boolean) param.get("isReLogin"));
                return void.class;
            }
        });
    }
}
