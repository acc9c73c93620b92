/*
 * Registers "add" and "delete" routes, each taking a single carId string from the bundle and
 * passing it to SafeDelegate. "add" calls delegatePrimary and "delete" calls delegateSecondary.
 * Neither route reads a Context or a router id, and both return void.class after the call.
 */
package com.lanvitor.android.router.core;

import java.util.List;
import java.util.Map;

class RouteModules$$PKCar extends RouteModule{

	@Override
	protected void registerMethods(List<RouteMethod> entries) {
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.mall.delegate.SafeDelegate.class, false, void.class, "add",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("carId", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				com.lanvitor.jupiter.mall.delegate.SafeDelegate.delegatePrimary((java.lang.String) bundle.get("carId")
				);
				return void.class;
			}
		});
		entries.add(new RouteMethod(this, com.lanvitor.jupiter.mall.delegate.SafeDelegate.class, false, void.class, "delete",
			new RouteMethod.RouteParam[]{
				new RouteMethod.RouteParam("carId", java.lang.String.class, false),
			}){
			@Override
			public Object invoke(Map<String, Object> bundle) {
				// The route named delete maps to delegateSecondary, so renaming either side means
				// keeping this pairing in step.
				com.lanvitor.jupiter.mall.delegate.SafeDelegate.delegateSecondary((java.lang.String) bundle.get("carId")
				);
				return void.class;
			}
		});
	}
}
