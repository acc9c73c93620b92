/*
 * Routes three analytics calls to AnalyticsFacade: a named event with an optional extra map, and
 * start and end markers for a page. None of them needs a Context. Each returns Void.TYPE.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.jupiter.analytics.AnalyticsFacade;

import java.util.List;
import java.util.Map;

class RouteModules$$trackerReceiver extends RouteModule {
    RouteModules$$trackerReceiver() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // The route name "track" maps to trackEvent. typeId is a String, and extMap is declared as
        // a Map with true as its third RouteParam argument.
        routeEntryList.add(new RouteMethod(this, AnalyticsFacade.class, false, Void.TYPE, "track", new RouteMethod.RouteParam("typeId", String.class, false), new RouteMethod.RouteParam("extMap", Map.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // extMap is cast as a raw Map and forwarded without inspecting its entries; an
                // absent extMap arrives as null.
                AnalyticsFacade.trackEvent((String) invokeArgs.get("typeId"), (Map) invokeArgs.get("extMap"));
                return Void.TYPE;
            }
        });
        // onPageStart and onPageEnd declare the same two parameters. pageType is a boxed Integer,
        // so a missing value is passed on as null rather than unboxed here.
        routeEntryList.add(new RouteMethod(this, AnalyticsFacade.class, false, Void.TYPE, "onPageStart", new RouteMethod.RouteParam("page", String.class, false), new RouteMethod.RouteParam("pageType", Integer.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Forwards the page name and page type to trackPageStart in the order declared.
                AnalyticsFacade.trackPageStart((String) invokeArgs.get("page"), (Integer) invokeArgs.get("pageType"));
                return Void.TYPE;
            }
        });
        // Mirrors onPageStart but calls trackPageEnd, so start and end events for a page share the
        // same argument shape.
        routeEntryList.add(new RouteMethod(this, AnalyticsFacade.class, false, Void.TYPE, "onPageEnd", new RouteMethod.RouteParam("page", String.class, false), new RouteMethod.RouteParam("pageType", Integer.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The page and pageType casts follow the same pattern as onPageStart.
                AnalyticsFacade.trackPageEnd((String) invokeArgs.get("page"), (Integer) invokeArgs.get("pageType"));
                return Void.TYPE;
            }
        });
    }
}
