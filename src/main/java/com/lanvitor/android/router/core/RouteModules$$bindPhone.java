/*
 * Registers whatever routes ActivityRoute.createRoutes builds for BindPhoneActivity, adding all of
 * them to the entries list in one call.
 */
package com.lanvitor.android.router.core;

import java.util.List;

class RouteModules$$bindPhone extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.addAll(ActivityRoute.createRoutes(this,false,
			com.lanvitor.jupiter.login.ui.BindPhoneActivity.class
		));
	}
}
