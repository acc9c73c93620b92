/*
 * Registers one route, "open", that passes the Context under the bundle's null key plus type, tip
 * and imageUrl to SwitchModeDialog.Router.open, then returns void.class. All three declared
 * parameters are flagged true.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$SwitchCarModelAlert extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.ui.segment.SwitchModeDialog.Router.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("type", java.lang.Integer.class, true),
				new RouteMethod.RouteParam("tip", java.lang.String.class, true),
				new RouteMethod.RouteParam("imageUrl", java.lang.String.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// type is declared and cast as a boxed Integer, so an absent value stays null
				// through the cast rather than throwing.
				com.lanvitor.jupiter.ui.segment.SwitchModeDialog.Router.open((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("type"),
					(java.lang.String) bundle.get("tip"),
					(java.lang.String) bundle.get("imageUrl")
				);
				return void.class;
			}
		});
	}
}
