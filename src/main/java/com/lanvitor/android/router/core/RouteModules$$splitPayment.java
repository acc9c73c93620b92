/*
 * Registers activity routes for PayActivity carrying seven payment fields.
 */
package com.lanvitor.android.router.core;

import com.lanvitor.apps.destiny.pay.ui.PayActivity;

import java.util.List;

class RouteModules$$splitPayment extends RouteModule {
    RouteModules$$splitPayment() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        // paymentType is a boxed Integer and the other six fields are String. Unlike the payment
        // module's "service" entry, this declares no __RouterId__, amount or type.
        routeEntryList.addAll(ActivityRoute.createRoutes(this, false, PayActivity.class, new RouteMethod.RouteParam("orderCode", String.class, true), new RouteMethod.RouteParam("payerId", String.class, true), new RouteMethod.RouteParam("payerType", String.class, true), new RouteMethod.RouteParam("paymentType", Integer.class, true), new RouteMethod.RouteParam("paymentOrderNo", String.class, true), new RouteMethod.RouteParam("businessCode", String.class, true), new RouteMethod.RouteParam("sign", String.class, true)));
    }
}
