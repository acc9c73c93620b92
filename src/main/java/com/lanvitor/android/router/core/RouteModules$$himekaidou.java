/*
 * Registers one "upload" route that passes a file path, plus an optional directory, file name and
 * target, to UploadBridge.upload. No Context is passed, so the map's null key is never read, and
 * only "__RouterId__" and "file" are required.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.upload.UploadBridge;

import java.util.List;
import java.util.Map;

class RouteModules$$himekaidou extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.add(new RouteMethod(this, UploadBridge.class, false, void.class, "upload", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", int.class, false), new RouteMethod.RouteParam("file", String.class, false), new RouteMethod.RouteParam("dir", String.class, true), new RouteMethod.RouteParam("filename", String.class, true), new RouteMethod.RouteParam("target", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // An omitted optional value arrives as null, because Map.get returns null for
                // absent keys and the String casts keep it.
                UploadBridge.upload((Integer) param.get("__RouterId__"), (String) param.get("file"), (String) param.get("dir"), (String) param.get("filename"), (String) param.get("target"));
                return void.class;
            }
        });
    }
}
