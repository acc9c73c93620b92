/*
 * Registers a show route and a hide route for LoadingDialog. show passes the Context from the null
 * key, plus text and icon strings (both flagged true), to showLoadingDialog. hide calls
 * closeLoadingDialog with no parameters and no Context.
 */
package com.lanvitor.android.router.core;

import android.content.Context;

import com.lanvitor.android.router.core.RouteMethod.RouteParam;
import com.lanvitor.android.sdk.widget.router.LoadingDialog;

import java.util.List;
import java.util.Map;

class RouteModules$$wirelessLoading extends RouteModule {
    @Override
    protected void registerMethods(List<RouteMethod> routeEntries) {
        routeEntries.add(new RouteMethod(this, LoadingDialog.class, false, void.class, "show", new RouteParam[]{
                new RouteParam("text", String.class, true),
                new RouteParam("icon", String.class, true),
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                LoadingDialog.showLoadingDialog((Context) params.get(null), (String) params.get("text"), (String) params.get("icon"));
                return void.class;
            }
        });

        // hide reads nothing from params, so invoking it with an empty map still reaches
        // closeLoadingDialog.
        routeEntries.add(new RouteMethod(this, LoadingDialog.class, false, void.class, "hide", new RouteParam[]{
        }) {
            @Override
            public Object invoke(Map<String, Object> params) {
                LoadingDialog.closeLoadingDialog();
                return void.class;
            }
        });
    }
}
