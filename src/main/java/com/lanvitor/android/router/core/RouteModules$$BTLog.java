package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

/**
 * Registers one route that forwards the "log" call to BTLhelper.logWithLevel, reading each argument from
 * the bundle by its declared name.
 */
class RouteModules$$BTLog extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		// The fourth param is marked true, which suggests an optional argument; it is read as a
		// Boolean, so an absent value reaches BTLhelper.logWithLevel as null.
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.helper.BTLhelper.class, false, void.class, "log",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("tag", java.lang.String.class, false),
				new RouteMethod.RouteParam("module", java.lang.String.class, false),
				new RouteMethod.RouteParam("msg", java.lang.String.class, false),
				new RouteMethod.RouteParam("useCustomTag", java.lang.Boolean.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.helper.BTLhelper.logWithLevel((java.lang.String) bundle.get("tag"),
					(java.lang.String) bundle.get("module"),
					(java.lang.String) bundle.get("msg"),
					(java.lang.Boolean) bundle.get("useCustomTag")
				);
				// The route returns void.class as its result marker for a call with no value.
				return void.class;
			}
		});
	}
}
