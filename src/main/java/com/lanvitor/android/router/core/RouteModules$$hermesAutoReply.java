/*
 * Registers one route named "open" that calls
 * AutoReplyActivity.AutoReplyRouter.openHermesAutoReply, passing the Context stored under the
 * map's null key and the caller's "__RouterId__".
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.uikit.business.session.activity.AutoReplyActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$hermesAutoReply extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, AutoReplyActivity.AutoReplyRouter.class, false, void.class, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                AutoReplyActivity.AutoReplyRouter.openHermesAutoReply((Context) param.get(null), (Integer) param.get("__RouterId__"));
                // Returning void.class marks this route as one that produces no value.
                return void.class;
            }
        });
    }
}
