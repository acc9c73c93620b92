/*
 * Registers one "p2pChat" route whose invoke passes the Context from the map's null key, uid,
 * sessionType and the extra map to HermesRouter.startP2pChat.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.chat.ui.HermesRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$hermes extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // uid and sessionType are flagged false. extra is flagged true, is a raw Map, and is null
        // when absent.
        list.add(new RouteMethod(this, HermesRouter.class, false, Void.TYPE, "p2pChat", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("uid", String.class, false), new RouteMethod.RouteParam("sessionType", String.class, false), new RouteMethod.RouteParam("extra", Map.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                HermesRouter.startP2pChat((Context) map.get(null), (String) map.get("uid"), (String) map.get("sessionType"), (Map) map.get("extra"));
                return Void.TYPE;
            }
        });
    }
}
