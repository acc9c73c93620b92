/*
 * Registers "login" and "logout" routes that pass the caller's __RouterId__ value to
 * ImLoginHelper.loginIm and logoutIm respectively. Each declares that id with int.class but reads
 * it with a boxed Integer cast, then returns void.class. No other bundle entry is read by either
 * route.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$IM extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.ImLoginHelper.class, false, void.class, "login",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.ImLoginHelper.loginIm((java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.bridge.ImLoginHelper.class, false, void.class, "logout",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.bridge.ImLoginHelper.logoutIm((java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
	}
}
