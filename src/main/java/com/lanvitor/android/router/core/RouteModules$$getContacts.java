/*
 * Registers one "open" route that passes the Context from the map's null key and the router id to
 * ContactData.getContacts. Its invoke returns Void.TYPE rather than any result from that call.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.sdk.widget.router.contact.ContactData;

import java.util.List;
import java.util.Map;

class RouteModules$$getContacts extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> list) {
        list.add(new RouteMethod(this, ContactData.class, false, Void.TYPE, "open", new RouteMethod.RouteParam[]{new RouteMethod.RouteParam("__RouterId__", Integer.TYPE, false)}) {
            @Override
            public Object invoke(Map<String, Object> map) {
                ContactData.getContacts((Context) map.get(null), (Integer) map.get("__RouterId__"));
                return Void.TYPE;
            }
        });
    }
}
