/*
 * Registers one "open" route that casts thirteen map entries and passes them, after the Context
 * from the map's null key, to DatePicker.showDatePicker. Every parameter except __RouterId__ is
 * flagged true. All entries except __RouterId__ and dateLabels are Strings, including the colour
 * and size settings.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.DatePicker;

import java.util.List;
import java.util.Map;

class RouteModules$$datePicker extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, DatePicker.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("format", String.class, true), new RouteMethod.RouteParam("title", String.class, true), new RouteMethod.RouteParam("value", String.class, true), new RouteMethod.RouteParam("minDate", String.class, true), new RouteMethod.RouteParam("maxDate", String.class, true), new RouteMethod.RouteParam("rightText", String.class, true), new RouteMethod.RouteParam("rightColor", String.class, true), new RouteMethod.RouteParam("rightSize", String.class, true), new RouteMethod.RouteParam("leftText", String.class, true), new RouteMethod.RouteParam("leftColor", String.class, true), new RouteMethod.RouteParam("leftSize", String.class, true), new RouteMethod.RouteParam("dateLabels", String[].class, true)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                // Eleven consecutive String arguments follow the router id, so the compiler cannot
                // catch a swapped pair. The order must follow both the RouteParam array above and
                // the showDatePicker signature.
                DatePicker.showDatePicker((Context) map.get(null), (Integer) map.get("__RouterId__"), (String) map.get("format"), (String) map.get("title"), (String) map.get("value"), (String) map.get("minDate"), (String) map.get("maxDate"), (String) map.get("rightText"), (String) map.get("rightColor"), (String) map.get("rightSize"), (String) map.get("leftText"), (String) map.get("leftColor"), (String) map.get("leftSize"), (String[]) map.get("dateLabels"));
                return Void.TYPE;
            }
        });
    }
}
