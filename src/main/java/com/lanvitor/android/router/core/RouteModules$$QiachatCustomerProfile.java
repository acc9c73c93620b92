/*
 * Registers one route, "open", that calls CustomerProfileRouter.openCustomerProfile. It passes the
 * Context stored under the bundle's null key, followed by __RouterId__, userId, roomId and
 * shopCode.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$QiachatCustomerProfile extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.android.sdk.chat.ui.user.CustomerProfileActivity.CustomerProfileRouter.class, false, void.class, "open",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("__RouterId__", int.class, false),
				new RouteMethod.RouteParam("userId", java.lang.String.class, false),
				new RouteMethod.RouteParam("roomId", java.lang.String.class, false),
				new RouteMethod.RouteParam("shopCode", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The call passes five arguments while only four parameters are declared. The
				// Context is the extra one and comes first, so declared position n lines up with
				// argument n+1.
				com.lanvitor.android.sdk.chat.ui.user.CustomerProfileActivity.CustomerProfileRouter.openCustomerProfile((android.content.Context) bundle.get(null),
					(java.lang.Integer) bundle.get("__RouterId__"),
					(java.lang.String) bundle.get("userId"),
					(java.lang.String) bundle.get("roomId"),
					(java.lang.String) bundle.get("shopCode")
				);
				return void.class;
			}
		});
	}
}
