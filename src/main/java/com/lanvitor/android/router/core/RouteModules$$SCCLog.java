/*
 * Registers one route, "open", that forwards level, tag, msg, exception and time from the bundle
 * to SCCLog.open in that order and returns void.class.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$SCCLog extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.android.sdk.scclog.SCCLog.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("level", java.lang.String.class, false),
				new RouteMethod.RouteParam("tag", java.lang.String.class, false),
				new RouteMethod.RouteParam("msg", java.lang.String.class, false),
				new RouteMethod.RouteParam("exception", java.lang.String.class, true),
				new RouteMethod.RouteParam("time", java.lang.Long.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// exception and time are the two parameters flagged true. Both are read with plain
				// reference casts, which turn an absent key into null instead of throwing at the
				// cast.
				com.lanvitor.android.sdk.scclog.SCCLog.open((java.lang.String) bundle.get("level"),
					(java.lang.String) bundle.get("tag"),
					(java.lang.String) bundle.get("msg"),
					(java.lang.String) bundle.get("exception"),
					(java.lang.Long) bundle.get("time")
				);
				return void.class;
			}
		});
	}
}
