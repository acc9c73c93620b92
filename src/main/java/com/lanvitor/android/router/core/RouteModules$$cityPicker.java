/*
 * Registers only the routes that ActivityRoute.createRoutes builds for CityPickerActivity. There
 * is no invoke here, just the parameter declarations.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.citypicker.ui.CityPickerActivity;

import java.util.HashMap;
import java.util.List;

class RouteModules$$cityPicker extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        // Here __RouterId__ is flagged true, unlike in the neighbouring modules. _AllParams_,
        // typed as HashMap, is the one parameter flagged false.
        list.addAll(ActivityRoute.createRoutes(this, false, CityPickerActivity.class, new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("carId", String.class, true), new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, true), new RouteMethod.RouteParam("type", Integer.TYPE, true), new RouteMethod.RouteParam("modelCode", String.class, true), new RouteMethod.RouteParam("hiddenGps", Boolean.TYPE, true), new RouteMethod.RouteParam("isNewCar", Boolean.TYPE, true), new RouteMethod.RouteParam("canExit", Boolean.TYPE, true), new RouteMethod.RouteParam("_AllParams_", HashMap.class, false)}));
    }
}
