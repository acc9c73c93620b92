/*
 * Registers no route methods; registerMethods leaves the list unchanged.
 */
package com.lanvitor.android.router.core;

import java.util.List;

class RouteModules$$fHome extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
    }
}
