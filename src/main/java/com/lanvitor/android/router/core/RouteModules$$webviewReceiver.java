/*
 * Registers nine routes onto static WebviewRouteReceiver methods. openWebAppWithH5Data,
 * webviewIntent and getStatusBarConfig also take the Context from the map's null key.
 * loginCallback and refreshFlow read nothing from the map. The other routes pass only named
 * values. webviewIntent is the one entry with a non-void return type and hands back the Intent the
 * receiver builds. Every other invoke returns void.class.
 */
package com.lanvitor.android.router.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.jupiter.webview.WebviewRouteReceiver;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class RouteModules$$webviewReceiver extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        // mapData is declared and cast as HashMap rather than Map. A map of any other
        // implementation type stored under that key fails the cast with ClassCastException.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "openWebAppWithH5Data", new RouteParam[]{
                new RouteParam("url", String.class, false),
                new RouteParam("mapData", HashMap.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.openWebAppWithH5Data((Context) params.get(null),  (String) params.get("url"), (HashMap) params.get("mapData"));
                return void.class;
            }
        });

        // flags and bundle are flagged true and cast to Integer and Bundle, so absent values reach
        // getWebviewIntent as null. The returned Intent is passed straight back as the route
        // result, matching the Intent.class return type.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, Intent.class, "webviewIntent", new RouteParam[]{
                new RouteParam("url", String.class, false),
                new RouteParam("flags", Integer.class, true),
                new RouteParam("bundle", Bundle.class, true),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                return WebviewRouteReceiver.getWebviewIntent((Context) params.get(null),  (String) params.get("url"), (Integer) params.get("flags"), (Bundle) params.get("bundle"));
            }
        });

        // The parameter array is empty, and invoke ignores the map.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "loginCallback", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.onLoginCallback();
                return void.class;
            }
        });

        // The (int) cast on result throws NullPointerException if the key is absent, and
        // ClassCastException if the stored value is not an Integer.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "payCallback", new RouteParam[]{
                new RouteParam("result", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.onPayCallback((int) params.get("result"));
                return void.class;
            }
        });

        // result is handled with the same int cast rules as payCallback.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "updateTokenCallback", new RouteParam[]{
                new RouteParam("result", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.onUpdateTokenCallback((int) params.get("result"));
                return void.class;
            }
        });

        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "refreshFlow", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.refreshFlow();
                return void.class;
            }
        });

        // The (boolean) cast unboxes a Boolean. A missing shop4S throws NullPointerException, and
        // a string such as "true" throws ClassCastException instead of being parsed.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "pickShopCallback", new RouteParam[]{
                new RouteParam("shopName", String.class, false),
                new RouteParam("shopCode", String.class, false),
                new RouteParam("shopAddr", String.class, false),
                new RouteParam("shop4S", boolean.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.onPickShopCallback((String) params.get("shopName"), (String) params.get("shopCode"), (String) params.get("shopAddr"), (boolean) params.get("shop4S"));
                return void.class;
            }
        });

        // The four strings go to updateCity in the declared order showName, cityName, cityCode,
        // provinceCode. Unlike CityHelper's save route, none of them is flagged true.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "updateCity", new RouteParam[]{
                new RouteParam("showName", String.class, false),
                new RouteParam("cityName", String.class, false),
                new RouteParam("cityCode", String.class, false),
                new RouteParam("provinceCode", String.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.updateCity((String) params.get("showName"), (String) params.get("cityName"), (String) params.get("cityCode"), (String) params.get("provinceCode"));
                return void.class;
            }
        });

        // __RouterId__ goes through the (int) cast, so an absent value throws NullPointerException
        // before getStatusBarConfig runs.
        routeEntries.add(new RouteMethod(this, WebviewRouteReceiver.class, false, void.class, "getStatusBarConfig", new RouteParam[]{
                new RouteParam("__RouterId__", int.class, false),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                WebviewRouteReceiver.getStatusBarConfig((Context) params.get(null),  (int) params.get("__RouterId__"));
                return void.class;
            }
        });
    }
}
