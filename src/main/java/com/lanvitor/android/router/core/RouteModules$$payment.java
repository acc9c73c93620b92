/*
 * Registers the "service" route. It passes a router id, an amount and eight further payment fields
 * to PayDispatcher.startPayWithMethod, together with a Context taken from the null key of the
 * argument map.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.apps.destiny.pay.PayDispatcher;

import java.util.List;
import java.util.Map;

class RouteModules$$payment extends RouteModule {
    RouteModules$$payment() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // paymentType is declared with the boxed Integer.class, while __RouterId__ uses the
        // primitive Integer.TYPE. invoke casts both to Integer regardless.
        routeEntryList.add(new RouteMethod(this, PayDispatcher.class, false, Void.TYPE, "service", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("amount", String.class, false), new RouteMethod.RouteParam("orderCode", String.class, true), new RouteMethod.RouteParam("payerId", String.class, true), new RouteMethod.RouteParam("payerType", String.class, true), new RouteMethod.RouteParam("paymentType", Integer.class, true), new RouteMethod.RouteParam("paymentOrderNo", String.class, true), new RouteMethod.RouteParam("businessCode", String.class, true), new RouteMethod.RouteParam("sign", String.class, true), new RouteMethod.RouteParam("type", String.class, true)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // Eleven arguments are passed positionally, and each is fetched by its declared
                // name. A key spelt differently here than in the declaration would give null
                // rather than fail at the lookup.
                PayDispatcher.startPayWithMethod((Context) invokeArgs.get(null), (Integer) invokeArgs.get("__RouterId__"), (String) invokeArgs.get("amount"), (String) invokeArgs.get("orderCode"), (String) invokeArgs.get("payerId"), (String) invokeArgs.get("payerType"), (Integer) invokeArgs.get("paymentType"), (String) invokeArgs.get("paymentOrderNo"), (String) invokeArgs.get("businessCode"), (String) invokeArgs.get("sign"), (String) invokeArgs.get("type"));
                return Void.TYPE;
            }
        });
    }
}
