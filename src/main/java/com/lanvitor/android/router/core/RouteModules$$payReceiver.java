/*
 * Registers one route, "pay", that passes an amount, an order code and optional payer fields to
 * PayLauncher.startPay together with a Context.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.destiny.pay.PayLauncher;

import java.util.List;
import java.util.Map;

class RouteModules$$payReceiver extends RouteModule {
    RouteModules$$payReceiver() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, PayLauncher.class, false, Void.TYPE, "pay", new RouteMethod.RouteParam("amount", String.class, false), new RouteMethod.RouteParam("orderCode", String.class, false), new RouteMethod.RouteParam("payerId", String.class, true), new RouteMethod.RouteParam("payerType", String.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Each argument is looked up by its declared name, so the order of the RouteParam
                // list does not affect this call. Any entry missing from the map reaches startPay
                // as null, and the Context comes from the null key.
                PayLauncher.startPay((Context) invokeArgs.get(null), (String) invokeArgs.get("amount"), (String) invokeArgs.get("orderCode"), (String) invokeArgs.get("payerId"), (String) invokeArgs.get("payerType"));
                return Void.TYPE;
            }
        });
    }
}
