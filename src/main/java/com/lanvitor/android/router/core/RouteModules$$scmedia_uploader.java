/*
 * Routes four operations on SCMediaUploaderRouter: upload, cancel, pause and queryStateByKey. Each
 * one passes a Context read from the null key of the argument map, the "id" string and, except
 * queryStateByKey, "localUrl", then the caller's __RouterId__. Every entry returns Void.TYPE, so
 * results never come back through invoke.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.scmedia.api.uploader.SCMediaUploaderRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$scmedia_uploader extends RouteModule {
    RouteModules$$scmedia_uploader() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // compressLevel is declared as a primitive int and section as a boxed Boolean. invoke
        // casts them to Integer and Boolean.
        routeEntryList.add(new RouteMethod(this, SCMediaUploaderRouter.class, false, Void.TYPE, "upload", new RouteMethod.RouteParam("id", String.class, true), new RouteMethod.RouteParam("localUrl", String.class, false), new RouteMethod.RouteParam("compressLevel", Integer.TYPE, false), new RouteMethod.RouteParam("section", Boolean.class, true), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Arguments are forwarded by name in declaration order, with the Context first.
                SCMediaUploaderRouter.upload((Context) invokeArgs.get(null), (String) invokeArgs.get("id"), (String) invokeArgs.get("localUrl"), (Integer) invokeArgs.get("compressLevel"), (Boolean) invokeArgs.get("section"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        // cancel declares the same three parameters as pause and forwards them in the same order;
        // the two differ only in the static method called.
        routeEntryList.add(new RouteMethod(this, SCMediaUploaderRouter.class, false, Void.TYPE, "cancel", new RouteMethod.RouteParam("id", String.class, true), new RouteMethod.RouteParam("localUrl", String.class, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                SCMediaUploaderRouter.cancel((Context) invokeArgs.get(null), (String) invokeArgs.get("id"), (String) invokeArgs.get("localUrl"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        // Forwards id, localUrl and the router id to pause, with the Context from the null key.
        routeEntryList.add(new RouteMethod(this, SCMediaUploaderRouter.class, false, Void.TYPE, "pause", new RouteMethod.RouteParam("id", String.class, true), new RouteMethod.RouteParam("localUrl", String.class, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                SCMediaUploaderRouter.pause((Context) invokeArgs.get(null), (String) invokeArgs.get("id"), (String) invokeArgs.get("localUrl"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
        // queryStateByKey passes false as the third RouteParam argument for id, whereas the other
        // three entries pass true, and it declares no localUrl.
        routeEntryList.add(new RouteMethod(this, SCMediaUploaderRouter.class, false, Void.TYPE, "queryStateByKey", new RouteMethod.RouteParam("id", String.class, false), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Only the Context, id and router id reach queryStateByKey.
                SCMediaUploaderRouter.queryStateByKey((Context) invokeArgs.get(null), (String) invokeArgs.get("id"), (Integer) invokeArgs.get("__RouterId__"));
                return Void.TYPE;
            }
        });
    }
}
