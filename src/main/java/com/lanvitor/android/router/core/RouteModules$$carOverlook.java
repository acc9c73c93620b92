/*
 * Adds the routes that ActivityRoute.createRoutes builds for ImgPreviewActivity, with no declared
 * parameters. It then adds a "start" route that forwards the Context from the map's null key and
 * the photos string to launchFromJson.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.destiny.imageviwer.ImgPreviewActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$carOverlook extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.addAll(ActivityRoute.createRoutes(this, false, ImgPreviewActivity.class, new RouteMethod.RouteParam[0]));
        list.add(new RouteMethod(this, ImgPreviewActivity.class, false, Void.TYPE, "start", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("photos", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // photos is required and is passed to launchFromJson as a single string.
                ImgPreviewActivity.launchFromJson((Context) map.get(null), (String) map.get("photos"));
                // Void.TYPE marks a route with no result and matches the declared return type.
                return Void.TYPE;
            }
        });
    }
}
