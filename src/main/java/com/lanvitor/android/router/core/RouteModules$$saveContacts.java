/*
 * Registers one route, "open", that passes a router id and a "data" string to
 * ContactSave.saveContacts.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.contact.ContactSave;

import java.util.List;
import java.util.Map;

class RouteModules$$saveContacts extends RouteModule {
    RouteModules$$saveContacts() {
    }

    @Override // com.lanvitor.android.router.core.RouteModule
    protected void registerMethods(List<RouteMethod> routeEntryList) {
        routeEntryList.add(new RouteMethod(this, ContactSave.class, false, Void.TYPE, "open", new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false), new RouteMethod.RouteParam("data", String.class, false)) {
            @Override // com.lanvitor.android.router.core.RouteMethod
            public Object invoke(Map<String, Object> invokeArgs) {
                // The Context is taken from the entry keyed by null. The router id and data are
                // cast to Integer and String, so a value of another type fails with
                // ClassCastException.
                ContactSave.saveContacts((Context) invokeArgs.get(null), (Integer) invokeArgs.get("__RouterId__"), (String) invokeArgs.get("data"));
                return Void.TYPE;
            }
        });
    }
}
