/*
 * Registers three MallHelper routes. "getDefaultSearch" publishes search hints with their urls.
 * "setUserChooseCity" passes city and province values to chooseCity and returns its String.
 * "trackCarDetail" calls updateFilter. None reads a Context; each pulls its values by name and
 * passes them straight through.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.mall.MallHelper;

import java.util.List;
import java.util.Map;

class RouteModules$$mallReceiver extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> router) {
        // All four parameters are required: a primary and a second hint, each with its own url.
        router.add(new RouteMethod(this, MallHelper.class, false, void.class, "getDefaultSearch", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("hint", String.class, false), new RouteMethod.RouteParam("url", String.class, false), new RouteMethod.RouteParam("secondHint", String.class, false), new RouteMethod.RouteParam("secondUrl", String.class, false)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // The arguments keep the declared order, hint, url, secondHint, secondUrl. Because
                // all four are Strings, a swap would still compile.
                MallHelper.postSearchDefault((String) param.get("hint"), (String) param.get("url"), (String) param.get("secondHint"), (String) param.get("secondUrl"));
                return void.class;
            }
        });
        // "provinceName" is optional. The result is returned to the caller as a String.
        router.add(new RouteMethod(this, MallHelper.class, false, String.class, "setUserChooseCity", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("cityCode", String.class, false), new RouteMethod.RouteParam("cityName", String.class, false), new RouteMethod.RouteParam("provinceCode", String.class, false), new RouteMethod.RouteParam("provinceName", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // chooseCity's String is returned as is, null included, in place of the void.class
                // marker the other two routes return.
                return MallHelper.chooseCity((String) param.get("cityCode"), (String) param.get("cityName"), (String) param.get("provinceCode"), (String) param.get("provinceName"));
            }
        });
        // "trackCarDetail" dispatches to MallHelper.updateFilter. "order" and "request_id" are
        // optional; "page", "carId" and "shopCode" are required.
        router.add(new RouteMethod(this, MallHelper.class, false, void.class, "trackCarDetail", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("page", String.class, false), new RouteMethod.RouteParam("carId", String.class, false), new RouteMethod.RouteParam("shopCode", String.class, false), new RouteMethod.RouteParam("order", String.class, true), new RouteMethod.RouteParam("request_id", String.class, true)}) {
            @Override
            public Object invoke(Map<String, Object> param) {
                // All five values are Strings, so only this argument order ties each key to the
                // right updateFilter parameter.
                MallHelper.updateFilter((String) param.get("page"), (String) param.get("carId"), (String) param.get("shopCode"), (String) param.get("order"), (String) param.get("request_id"));
                return void.class;
            }
        });
    }
}
