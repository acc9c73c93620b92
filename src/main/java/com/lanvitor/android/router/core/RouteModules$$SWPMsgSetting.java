/*
 * Registers one route, "open", whose two parameters, onlyOneLevel and switchColor, are both
 * flagged true. It calls SubscribeSettingLauncher.openSubscribeSettings with the Context held
 * under the bundle's null key plus those two values.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$SWPMsgSetting extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.sysmsglib.SubscribeSettingLauncher.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("onlyOneLevel", java.lang.Boolean.class, true),
				new RouteMethod.RouteParam("switchColor", java.lang.String.class, true),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// Both values use reference casts, so absent keys become null at the cast.
				com.lanvitor.sysmsglib.SubscribeSettingLauncher.openSubscribeSettings((android.content.Context) bundle.get(null),
					(java.lang.Boolean) bundle.get("onlyOneLevel"),
					(java.lang.String) bundle.get("switchColor")
				);
				return void.class;
			}
		});
	}
}
