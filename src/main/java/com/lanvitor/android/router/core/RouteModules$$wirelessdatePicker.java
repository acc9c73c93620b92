/*
 * Registers one "open" route that forwards thirteen named values plus the Context from the null
 * key to DatePickerRouter.openDatePicker. Every value except __RouterId__ is flagged true, and all
 * but __RouterId__ and dateLabels are plain Strings.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.bridge.DatePickerRouter;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessdatePicker extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // rightSize and leftSize are declared as String, not a numeric type, and dateLabels as
        // String[]. Values stored under those keys as other types fail the casts in invoke with
        // ClassCastException.
        routeEntries.add(new RouteMethod(this, DatePickerRouter.class, false, void.class, "open", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
                new RouteParam("format", String.class, true),
                new RouteParam("title", String.class, true),
                new RouteParam("value", String.class, true),
                new RouteParam("minDate", String.class, true),
                new RouteParam("maxDate", String.class, true),
                new RouteParam("rightText", String.class, true),
                new RouteParam("rightColor", String.class, true),
                new RouteParam("rightSize", String.class, true),
                new RouteParam("leftText", String.class, true),
                new RouteParam("leftColor", String.class, true),
                new RouteParam("leftSize", String.class, true),
                new RouteParam("dateLabels", String[].class, true),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The eleven String arguments are matched to openDatePicker's parameters only by
                // their position in this call. Swapping two of them, for example minDate and
                // maxDate, still compiles without any warning.
                DatePickerRouter.openDatePicker((Context) params.get(null), (Integer)params.get("__RouterId__"), (String) params.get("format"), (String) params.get("title"), (String) params.get("value"), (String) params.get("minDate"), (String) params.get("maxDate"), (String) params.get("rightText"), (String) params.get("rightColor"), (String) params.get("rightSize"), (String) params.get("leftText"), (String) params.get("leftColor"), (String) params.get("leftSize"), (String[]) params.get("dateLabels"));
                return void.class;
            }
        });
    }
}
