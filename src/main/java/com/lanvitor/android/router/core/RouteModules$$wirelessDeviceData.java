/*
 * Registers one "open" route that calls DeviceData.getDeviceData with only __RouterId__ and reads
 * no Context.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.android.sdk.widget.router.DeviceData;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessDeviceData extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, DeviceData.class, false, void.class, "open", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                // The (Integer) cast lets an absent __RouterId__ through as null rather than
                // failing here. The route result is void.class, matching the declared return type.
                DeviceData.getDeviceData((Integer)params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
