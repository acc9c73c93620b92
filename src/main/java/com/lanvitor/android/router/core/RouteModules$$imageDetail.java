/*
 * Adds the generated activity routes for ImgViewPagerActivity, then a "start" route that calls
 * startFromJson with the Context from the map's null key and a required "photos" String.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.destiny.imageviwer.ImgViewPagerActivity;

import java.util.List;
import java.util.Map;

class RouteModules$$imageDetail extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        router.addAll(ActivityRoute.createRoutes(this, false, ImgViewPagerActivity.class));
        router.add(new RouteMethod(this, ImgViewPagerActivity.class, false, void.class, "start", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("photos", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // "photos" is passed on as a raw String, and no parsing happens in this route.
                ImgViewPagerActivity.startFromJson((Context) param.get(null), (String) param.get("photos"));
                return void.class;
            }
        });
    }
}
