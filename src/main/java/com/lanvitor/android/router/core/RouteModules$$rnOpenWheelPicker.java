/*
 * Registers one route, "open", that hands a router id and eight display strings to
 * WheelPicker.showWheelPicker along with a Context.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.WheelPicker;

import java.util.List;
import java.util.Map;

class RouteModules$$rnOpenWheelPicker extends RouteModule {
    RouteModules$$rnOpenWheelPicker() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // Apart from __RouterId__, all eight parameters are declared as String, including the size
        // and colour fields. This entry does no conversion of them.
        routeEntryList.add(new RouteMethod(this, WheelPicker.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("data", String.class, true), new RouteMethod.RouteParam("default", String.class, true), new RouteMethod.RouteParam("rightText", String.class, true), new RouteMethod.RouteParam("rightColor", String.class, true), new RouteMethod.RouteParam("rightSize", String.class, true), new RouteMethod.RouteParam("leftText", String.class, true), new RouteMethod.RouteParam("leftColor", String.class, true), new RouteMethod.RouteParam("leftSize", String.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Arguments are fetched by name and passed in declaration order. The Context comes
                // from the map's null key.
                WheelPicker.showWheelPicker((Context) invokeArgs.get(null), (Integer) invokeArgs.get("__RouterId__"), (String) invokeArgs.get("data"), (String) invokeArgs.get("default"), (String) invokeArgs.get("rightText"), (String) invokeArgs.get("rightColor"), (String) invokeArgs.get("rightSize"), (String) invokeArgs.get("leftText"), (String) invokeArgs.get("leftColor"), (String) invokeArgs.get("leftSize"));
                return Void.TYPE;
            }
        });
    }
}
