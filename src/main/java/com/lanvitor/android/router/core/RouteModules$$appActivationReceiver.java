/*
 * Registers four reporting routes on AnalyticsReporter, each returning void.class.
 * "reportDeepTransfer" calls reportDeepActive and "reportAdTransfer" calls reportLoginCollect,
 * both with only the Context. "reportAppActive" calls reportStartupResult with the unboxed router
 * id, and "saveDeviceInfo" calls reportUserAction with the Context and an action string. In every
 * case the route name differs from the target method, so the name is no guide to what runs.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$appActivationReceiver extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.AnalyticsReporter.class, false, void.class, "reportDeepTransfer",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.AnalyticsReporter.reportDeepActive((android.content.Context) bundle.get(null));
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.AnalyticsReporter.class, false, void.class, "reportAppActive",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The (int) unboxing means a missing or null __RouterId__ throws
				// NullPointerException here, before reportStartupResult is entered.
				com.lanvitor.jupiter.bridge.AnalyticsReporter.reportStartupResult((int)(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.AnalyticsReporter.class, false, void.class, "reportAdTransfer",
			new RouteMethod.RouteParam[]{
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// reportAdTransfer declares no parameters, yet it still needs the Context under
				// the null key.
				com.lanvitor.jupiter.bridge.AnalyticsReporter.reportLoginCollect((android.content.Context) bundle.get(null));
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.AnalyticsReporter.class, false, void.class, "saveDeviceInfo",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("action", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.AnalyticsReporter.reportUserAction((android.content.Context) bundle.get(null),
					(java.lang.String) bundle.get("action")
				);
				return void.class;
			}
		});
	}
}
