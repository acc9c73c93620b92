/*
 * Registers a single route, "sync", declared with a String return type, which forwards localPath
 * to UploadImageRouter.open.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.android.sdk.media.router.UploadImageRouter;

import java.util.List;
import java.util.Map;

// 图片上传
class RouteModules$$uploadImg extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, UploadImageRouter.class, false, String.class, "sync", new RouteParam[]{
                new RouteParam("localPath", String.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // Unlike the void routes, this one returns open's result directly as the route's
                // value. A missing localPath reaches open as null.
                return UploadImageRouter.open((String) params.get("localPath"));
            }
        });
    }
}
