/*
 * Registers two routes on LoginActivity.Router, "open" and "open.present". Each passes the Context
 * from the bundle's null key and the __RouterId__ value. "open" calls open and "open.present"
 * calls openPresent.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$alipayLogin extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.login.ui.LoginActivity.Router.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.login.ui.LoginActivity.Router.open((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
		// The dotted name "open.present" is registered as its own entry next to "open", with its
		// own invoke body and parameter list.
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.login.ui.LoginActivity.Router.class, false, void.class, "open.present",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.login.ui.LoginActivity.Router.openPresent((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("__RouterId__")
				);
				return void.class;
			}
		});
	}
}
