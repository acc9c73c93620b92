/*
 * Registers three CityHelper routes. open calls returnUserCity with __RouterId__. save passes
 * __RouterId__ plus four city and province strings to saveUserCity. notifyLocationChanged calls
 * updateSplashScope without reading the map.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.bridge.CityHelper;

import java.util.List;
import java.util.Map;

// 选择城市
class RouteModules$$userChooseLocation extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, CityHelper.class, false, void.class, "open", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                CityHelper.returnUserCity((int) params.get("__RouterId__"));
                return void.class;
            }
        });

        // The four strings are flagged true and __RouterId__ is flagged false, but invoke casts
        // them the same way. An absent string reaches saveUserCity as null, while an absent
        // __RouterId__ throws NullPointerException at the (int) cast.
        routeEntries.add(new RouteMethod(this, CityHelper.class, false, void.class, "save", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("cityCode", String.class, true),
                new RouteParam("cityName", String.class, true),
                new RouteParam("provinceCode", String.class, true),
                new RouteParam("provinceName", String.class, true),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                CityHelper.saveUserCity((int) params.get("__RouterId__"), (String) params.get("cityCode"), (String) params.get("cityName"), (String) params.get("provinceCode"), (String) params.get("provinceName"));
                return void.class;
            }
        });

        // The parameter array is empty and invoke ignores params entirely.
        routeEntries.add(new RouteMethod(this, CityHelper.class, false, void.class, "notifyLocationChanged", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                CityHelper.updateSplashScope();
                return void.class;
            }
        });
    }
}
